/*
 * Fills one carousel card from a Video, or, while no video is set, shows a skeleton with
 * placeholder lines and no click handling. Epoxy builds the concrete subclass from the annotated
 * attributes, and bind copies them into the views that Holder.bindView looked up once per item
 * view. Views are recycled, so both branches set the visibility of the same five views and the
 * text of date and description. This keeps a reused card from showing leftovers from its previous
 * state.
 */
package fr.teldezo.cminchartres.views.models

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.Group

import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass

import fr.teldezo.base.domain.video.Video
import fr.teldezo.base.domain.video.getFormattedLocationDate
import fr.teldezo.cminchartres.R
import fr.teldezo.cminchartres.utils.loadImage
import fr.teldezo.cminchartres.views.controllers.RowData
import fr.teldezo.cminchartres.views.custom.FlowableTextView
import fr.teldezo.extensions.getString

@EpoxyModelClass
abstract class LiveCarouselModel : EpoxyImgModel<LiveCarouselModel.Holder>() {

    @EpoxyAttribute
    var video: Video? = null

    /**
     * Left out of the hash, so a new listener instance alone does not make Epoxy see the model as
     * changed and rebind it.
     */
    @EpoxyAttribute(EpoxyAttribute.Option.DoNotHash)
    var callback: RowData.VideoRowData? = null

    override fun bind(holder: Holder) {
        // The local copy lets the else branch smart-cast to non-null, and the click lambda
        // captures this snapshot.
        val video = video
        setBackgroundImg(video, holder.preview)

        // The label text is set in both states; the branches below decide only whether it is
        // visible.
        holder.tag.text = holder.root.context.getString("ads_live")

        if (video == null) {
            holder.root.setOnClickListener(null)
            holder.preview.setImageResource(R.drawable.placeholder)
            holder.infoGroup.visibility = View.GONE
            holder.placeholderLines.visibility = View.VISIBLE
            holder.date.text = ""
            holder.desc.text = ""
            holder.tag.visibility = View.GONE
            holder.playIcon.visibility = View.GONE
            holder.scrim.visibility = View.GONE
        } else {
            // callback is read at click time, so a null callback turns a tap into a no-op.
            holder.root.setOnClickListener { callback?.onVideoClicked(video) }
            holder.playIcon.visibility = View.VISIBLE
            holder.scrim.visibility = View.VISIBLE
            holder.infoGroup.visibility = View.VISIBLE
            holder.placeholderLines.visibility = View.GONE
            // A centred placeholder icon fills the preview until loadImage, given the
            // rounded-corner size in pixels and a vertical fallback drawable, delivers the cover.
            holder.preview.setImageResource(R.drawable.ic_img_placeholder)
            holder.preview.scaleType = ImageView.ScaleType.CENTER
            holder.glide.loadImage(
                video.coverImage,
                holder.preview.context.resources.getDimensionPixelSize(R.dimen.rounded_corner_image),
                R.drawable.ic_placeholder_video_vertical
            ).into(holder.preview)
            holder.title.setTextWithIndicator(video.title, video.getChannelColor(holder.title.context))
            holder.date.text = video.getFormattedLocationDate(holder.root.context)
            holder.desc.text = video.description
            // The type is lowercased before comparing, so "Live" and "LIVE" both show the tag and
            // any other type hides it.
            holder.tag.visibility = if (video.type.toLowerCase() == "live") View.VISIBLE else View.GONE
        }
    }

    inner class Holder : EpoxyImgHolder() {
        lateinit var root: View
        lateinit var preview: ImageView
        lateinit var title: FlowableTextView
        lateinit var date: TextView
        lateinit var desc: TextView
        lateinit var tag: TextView
        lateinit var playIcon: ImageView
        lateinit var scrim: View
        lateinit var placeholderLines: View
        lateinit var infoGroup: Group

        /**
         * Lazy, so the list is built on first access, after bindView has assigned preview; reading
         * it earlier would throw for the uninitialised lateinit.
         */
        override val imgViews: List<ImageView> by lazy {
            listOf(preview)
        }

        override fun bindView(itemView: View) {
            root = itemView
            preview = itemView.findViewById(R.id.live_preview)
            title = itemView.findViewById(R.id.video_title)
            date = itemView.findViewById(R.id.video_date)
            desc = itemView.findViewById(R.id.video_description)
            tag = itemView.findViewById(R.id.video_tag)
            playIcon = itemView.findViewById(R.id.live_play)
            scrim = itemView.findViewById(R.id.live_scrim)
            placeholderLines = itemView.findViewById(R.id.video_placeholder_rows)
            infoGroup = itemView.findViewById(R.id.group_description)
        }
    }
}
