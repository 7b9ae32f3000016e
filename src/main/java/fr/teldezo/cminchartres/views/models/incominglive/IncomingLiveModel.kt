/*
 * Binds an Epoxy row for an upcoming live video. It shows a placeholder layout when no video is
 * set, and otherwise a card with cover, title, date and timer. Each bind resets the tag, play icon
 * and timer text, then disposes the earlier TimerHolder before the video branch builds a new one.
 * The model keeps that TimerHolder in a field until unbind, which restores the placeholder state
 * and disposes it.
 */
package fr.teldezo.cminchartres.views.models.incominglive

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import com.airbnb.epoxy.EpoxyAttribute
import fr.teldezo.base.domain.video.Video
import fr.teldezo.base.domain.video.getFormattedLocationDate
import fr.teldezo.cminchartres.R
import fr.teldezo.cminchartres.utils.loadImage
import fr.teldezo.cminchartres.views.controllers.RowData
import fr.teldezo.cminchartres.views.custom.FlowableTextView
import fr.teldezo.cminchartres.views.models.EpoxyImgHolder
import fr.teldezo.cminchartres.views.models.EpoxyImgModel
import fr.teldezo.cminchartres.views.models.TimerHolder
import fr.teldezo.extensions.getString

abstract class IncomingLiveModel : EpoxyImgModel<IncomingLiveModel.Holder>() {
    @EpoxyAttribute var video: Video? = null
    @EpoxyAttribute var callback: RowData.VideoRowData? = null
    private var timerHolder: TimerHolder? = null

    override fun bind(holder: Holder) {
        // let is not a safe call here, so the block runs even when video is null. The lambda
        // parameter shadows the property and gives a local value that the null check below can
        // smart-cast.
        video.let { video ->
            setBackgroundImg(video, holder.img)
            // Reset first because Epoxy recycles holders, so the tag, play icon or timer text from
            // a previous row would otherwise stay visible.
            holder.liveTag.visibility = View.GONE
            holder.livePlay.visibility = View.GONE
            holder.timer.text = ""

            // Dispose the timer left from the earlier bind before the video branch may create a
            // new one.
            timerHolder?.dispose()
            holder.liveTag.text = holder.root.context.getString("live")

            // No video yet: show the placeholder rows instead of the live info
            if (video == null) {
                holder.root.setOnClickListener(null)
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
                // Only rows with a video are clickable here; a placeholder bind clears the
                // listener the recycled view had.
                holder.root.setOnClickListener { callback?.onVideoClicked(video) }
                // The TimerHolder gets the timer view, the video's event date, and the play icon
                // and tag hidden above. It is stored in the field so the next bind or unbind can
                // dispose it.
                timerHolder =
                    TimerHolder(
                        holder.timer,
                        video.eventDate,
                        holder.timer.context,
                        holder.livePlay,
                        holder.liveTag
                    )
                // The corner rounding for the cover is read in pixels from the
                // rounded_corner_image dimension.
                holder
                    .glide
                    .loadImage(
                        video.coverImage,
                        roundingCorner = holder.img.context.resources.getDimensionPixelSize(
                            R.dimen.rounded_corner_image
                        )
                    )
                    .into(holder.img)
                holder.title.setTextWithIndicator(video.title, video.getChannelColor(holder.title.context))
                holder.date.text = video.getFormattedLocationDate(holder.root.context)
            }
        }
    }

    /**
     * Returns the holder to the same placeholder layout as the no-video bind and disposes the
     * timer, so a recycled view starts from that state.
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

    inner class Holder : EpoxyImgHolder() {
        lateinit var root: View
        lateinit var title: FlowableTextView
        lateinit var img: ImageView
        lateinit var timer: TextView
        lateinit var date: TextView
        lateinit var scrim: View
        lateinit var placeholderLines: View
        lateinit var infoGroup: Group
        lateinit var liveTag: TextView
        lateinit var livePlay: ImageView
        /**
         * lazy defers reading img until first use; reading imgViews before bindView has set img
         * throws, since img is lateinit.
         */
        override val imgViews by lazy { listOf(img) }

        /**
         * Fills each lateinit field from the item view; bind and unbind read them, so this must
         * run first.
         */
        override fun bindView(itemView: View) {
            root = itemView
            title = itemView.findViewById(R.id.title_incoming_live)
            img = itemView.findViewById(R.id.preview_incoming_live)
            timer = itemView.findViewById(R.id.timer_incoming_live)
            date = itemView.findViewById(R.id.date_incoming_live)
            scrim = itemView.findViewById<ImageView>(R.id.incoming_live_scrim)
            placeholderLines = itemView.findViewById(R.id.live_placeholder_rows)
            infoGroup = itemView.findViewById(R.id.incoming_live_group_info)
            liveTag = itemView.findViewById(R.id.video_tag)
            livePlay = itemView.findViewById(R.id.live_play)
        }
    }
}
