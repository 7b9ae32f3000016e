/*
 * Epoxy grid cell for an upcoming live video. bind fills the cell from the video, or shows a
 * placeholder state when the video is null, and unbind returns the cell to that placeholder state.
 * Each bind drops the previous countdown and starts a new TimerHolder on the timer view, which
 * later reveals the live tag and play icon once the event date is reached. The Holder looks up the
 * cell's views by id, and the model reads them on every bind.
 */
package fr.teldezo.cminchartres.views.models.incominglive

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass

import fr.teldezo.base.domain.video.Video
import fr.teldezo.base.domain.video.getFormattedLocationDate
import fr.teldezo.cminchartres.R
import fr.teldezo.cminchartres.utils.loadImage
import fr.teldezo.cminchartres.views.controllers.RowData
import fr.teldezo.cminchartres.views.custom.FlowableTextView
import fr.teldezo.cminchartres.views.models.AbstractGridModel
import fr.teldezo.cminchartres.views.models.EpoxyImgGridHolder
import fr.teldezo.cminchartres.views.models.TimerHolder
import fr.teldezo.extensions.getString

@EpoxyModelClass
abstract class IncomingLiveGridModel : AbstractGridModel<IncomingLiveGridModel.Holder>() {

    @EpoxyAttribute
    var video: Video? = null

    @EpoxyAttribute
    var callback: RowData.VideoRowData? = null

    /**
     * Countdown of the current binding, kept so it can be stopped on rebind and on unbind.
     */
    private var timerHolder: TimerHolder? = null


    override fun bind(holder: Holder) {
        super.bind(holder)
        val video = video
        setBackgroundImg(video, holder.img)
        // Live markers start hidden on every bind, and only the countdown reaching the event date
        // shows them again.
        holder.liveTag.visibility = View.GONE
        holder.livePlay.visibility = View.GONE

        holder.liveTag.text = getString(holder.root.context, "live")
        // Stops the countdown from an earlier bind so it cannot keep writing into this recycled
        // holder.
        timerHolder?.dispose()

        // A null video draws the loading placeholder: placeholder image and lines, with no timer
        // or scrim.
        if (video == null) {
            holder.img.setImageResource(R.drawable.placeholder)
            holder.infoGroup.visibility = View.GONE
            holder.placeholderLines.visibility = View.VISIBLE
            holder.timer.visibility = View.GONE
            holder.scrim.visibility = View.GONE
        } else {
            holder.timer.visibility = View.VISIBLE
            holder.infoGroup.visibility = View.VISIBLE
            holder.placeholderLines.visibility = View.GONE
            holder.scrim.visibility = View.VISIBLE
            holder.root.setOnClickListener { callback?.onVideoClicked(video) }

            // isReplay is left false, so a past event date shows the pending message rather than
            // hiding the timer.
            timerHolder = TimerHolder(holder.timer, video.eventDate, holder.timer.context, holder.livePlay, holder.liveTag)

            holder.glide.loadImage(video.coverImage, holder.img.context.resources.getDimensionPixelSize(R.dimen.rounded_corner_image), R.drawable.ic_placeholder_video_vertical).into(holder.img)
            holder.title.setTextWithIndicator(video.title, video.getChannelColor(holder.title.context))
            holder.desc.text = video.description
            holder.date.text = video.getFormattedLocationDate(holder.root.context)

        }
    }

    /**
     * Mirrors the null-video branch of bind and clears the timer text, then stops the countdown so
     * nothing updates a detached view.
     */
    override fun unbind(holder: Holder) {
        super.unbind(holder)
        holder.img.setImageResource(R.drawable.placeholder)
        holder.infoGroup.visibility = View.GONE
        holder.placeholderLines.visibility = View.VISIBLE
        holder.timer.visibility = View.GONE
        holder.scrim.visibility = View.GONE
        holder.timer.text = null
        timerHolder?.dispose()
    }

    inner class Holder : EpoxyImgGridHolder() {
        lateinit var root: View
        lateinit var img: ImageView
        lateinit var infoGroup: androidx.constraintlayout.widget.Group
        lateinit var placeholderLines: View
        lateinit var title: FlowableTextView
        lateinit var timer: TextView
        lateinit var date: TextView
        lateinit var desc: TextView
        lateinit var liveTag: TextView
        lateinit var livePlay: ImageView
        lateinit var scrim: View

        override fun bindView(itemView: View) {
            root = itemView
            title = itemView.findViewById(R.id.video_title)
            img = itemView.findViewById(R.id.preview_incoming_live)
            timer = itemView.findViewById(R.id.timer_incoming_live)
            date = itemView.findViewById(R.id.video_date)
            scrim = itemView.findViewById(R.id.incoming_live_scrim)
            desc = itemView.findViewById(R.id.video_description)
            placeholderLines = itemView.findViewById(R.id.video_placeholder_rows)
            infoGroup = itemView.findViewById(R.id.group_description)
            liveTag = itemView.findViewById(R.id.video_tag)
            livePlay = itemView.findViewById(R.id.live_play)

        }

        /**
         * Built on first access, so it must be read only after bindView has set img.
         */
        override val imgViews: List<ImageView> by lazy { listOf(img) }

        override val rootView: View
            get() = root
    }
}
