/*
 * Epoxy row model that binds a Video onto the item_video layout, or a loading placeholder when the
 * video is null. Epoxy calls Holder.bindView once per inflated view to cache its child views, then
 * calls bind for each model shown in it. Holders are recycled across rows, so bind resets every
 * visibility, text and listener it touches in both branches. The video attribute takes part in
 * Epoxy's diffing, the click callback does not, and a click hands the bound video to
 * RowData.VideoRowData.
 */
package fr.teldezo.cminchartres.views.models

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyAttribute.Option.DoNotHash
import com.airbnb.epoxy.EpoxyModelClass
import fr.teldezo.base.domain.video.Video
import fr.teldezo.base.domain.video.getFormattedLocationDate
import fr.teldezo.cminchartres.R
import fr.teldezo.cminchartres.utils.loadImage
import fr.teldezo.cminchartres.views.controllers.RowData
import fr.teldezo.cminchartres.views.custom.FlowableTextView
import fr.teldezo.extensions.getString

@EpoxyModelClass(layout = R.layout.item_video)
internal abstract class LiveModel : EpoxyImgModel<LiveModel.Holder>() {
    @EpoxyAttribute
    var video: Video? = null

    @EpoxyAttribute(DoNotHash)
    var callback: RowData.VideoRowData? = null

    override fun bind(holder: Holder) {
        // Plain let rather than ?.let, so the block also runs when video is null, which is how the
        // placeholder branch is reached.
        video.let { video ->
            setBackgroundImg(video, holder.preview)
            // The tag text is set on every bind; only its visibility depends on the video.
            holder.tag.text = holder.root.context.getString("ads_live")
            // Placeholder state: the click listener is cleared, so a recycled row does not open
            // its earlier video.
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
                holder.root.setOnClickListener {
                    callback?.onVideoClicked(video)
                }
                holder.playIcon.visibility = View.VISIBLE
                holder.scrim.visibility = View.VISIBLE
                holder.infoGroup.visibility = View.VISIBLE
                holder.placeholderLines.visibility = View.GONE
                holder.preview.setImageResource(R.drawable.ic_img_placeholder)
                // The local drawable and centered scaling are applied first, then loadImage gets
                // the cover URL, the rounded_corner_image size in pixels and the vertical video
                // drawable before the request targets the preview.
                holder.preview.scaleType = ImageView.ScaleType.CENTER
                holder.glide.loadImage(video.coverImage, holder.preview.context.resources.getDimensionPixelSize(R.dimen.rounded_corner_image), R.drawable.ic_placeholder_video_vertical)
                        .into(holder.preview)
                holder.title.setTextWithIndicator(video.title, video.getChannelColor(holder.title.context))
                holder.date.text = video.getFormattedLocationDate(holder.root.context)
                holder.desc.text = video.description
                // The type is lowercased before the comparison, so "LIVE" or "Live" shows the tag
                // while "replay" hides it.
                holder.tag.visibility = if (video.type.toLowerCase() == "live") View.VISIBLE else View.GONE
            }
        }
    }

    inner class Holder : EpoxyImgHolder() {
        /**
         * Lazy so that preview is read only after bindView has set it; reading the lateinit field
         * earlier would throw.
         */
        override val imgViews: List<ImageView> by lazy { listOf(preview) }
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

        override fun bindView(itemView: View) {
            root = itemView
            preview = itemView.findViewById(R.id.live_preview)
            title = itemView.findViewById(R.id.video_title)
            date = itemView.findViewById(R.id.video_date)
            desc = itemView.findViewById(R.id.video_description)
            tag = itemView.findViewById(R.id.video_tag)
            playIcon = itemView.findViewById(R.id.live_play)
            // Looked up as an ImageView but stored as a plain View, since bind only changes its
            // visibility.
            scrim = itemView.findViewById<ImageView>(R.id.live_scrim)
            placeholderLines = itemView.findViewById(R.id.video_placeholder_rows)
            infoGroup = itemView.findViewById(R.id.group_description)
        }

    }

}
