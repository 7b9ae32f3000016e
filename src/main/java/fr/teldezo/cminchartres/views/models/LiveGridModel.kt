/*
 * Binds a Video into a grid cell the same way the carousel card does, with a skeleton state when
 * the video is null. It also sizes the cell for a flexbox grid. bind first runs the base grid
 * model's binding, then stretches the cell and caps its width, then fills or clears the views.
 * Holder finds the views once in bindView and exposes the item view as rootView for the grid base
 * class. Both branches set the visibility of the same five views, so a recycled cell never keeps
 * the other state's layout.
 */
package fr.teldezo.cminchartres.views.models

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.Group

import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.google.android.flexbox.FlexboxLayoutManager

import fr.teldezo.base.domain.video.Video
import fr.teldezo.base.domain.video.getFormattedLocationDate
import fr.teldezo.cminchartres.R
import fr.teldezo.cminchartres.utils.loadImage
import fr.teldezo.cminchartres.views.controllers.RowData
import fr.teldezo.cminchartres.views.custom.FlowableTextView
import fr.teldezo.extensions.getString

@EpoxyModelClass
abstract class LiveGridModel : AbstractGridModel<LiveGridModel.Holder>() {

    @EpoxyAttribute
    var video: Video? = null

    @EpoxyAttribute(EpoxyAttribute.Option.DoNotHash)
    var callback: RowData.VideoRowData? = null

    override fun bind(holder: Holder) {
        // The base binding runs first; anything it writes to these same views is overwritten
        // below.
        super.bind(holder)
        // A local copy gives a non-null smart cast in the else branch and a fixed value for the
        // click lambda.
        val video = video
        setBackgroundImg(video, holder.preview)

        // A different string key from the carousel card's, looked up through the context
        // extension.
        holder.tag.text = holder.root.context.getString("live")
        (holder.root.layoutParams as? FlexboxLayoutManager.LayoutParams)?.let { params ->
            params.flexGrow = FLEXGROW_VALUE
            // getDimension returns pixels as a float; toInt truncates, so 180.6 becomes 180.
            params.maxWidth = holder.root.context.resources.getDimension(R.dimen.video_grid_list_width_max).toInt()
            // Reassigning the params makes the view request a new layout. The whole block runs
            // only when the parent supplies Flexbox layout params; otherwise the safe cast yields
            // null and the size is left alone.
            holder.root.layoutParams = params
        }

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
            // The listener is attached only for a loaded video; the null branch clears it.
            holder.root.setOnClickListener { callback?.onVideoClicked(video) }
            holder.playIcon.visibility = View.VISIBLE
            holder.scrim.visibility = View.VISIBLE
            holder.infoGroup.visibility = View.VISIBLE
            holder.placeholderLines.visibility = View.GONE
            // The placeholder icon is centred until the cover image replaces it.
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
            // A case-insensitive match on "live" shows the tag; every other type hides it.
            holder.tag.visibility = if (video.type.toLowerCase() == "live") View.VISIBLE else View.GONE
        }
    }

    inner class Holder : EpoxyImgGridHolder() {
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
         * Returns root, so it is valid only after bindView has run.
         */
        override val rootView get() = root

        /**
         * Built on first access, which must come after bindView assigns preview.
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
