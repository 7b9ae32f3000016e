/*
 * Binds one video row of an Epoxy list: a placeholder card when no video is set, or a full card
 * for a replay, a regular video or a sponsored entry. Epoxy sets the video and callback
 * attributes, Holder.bindView looks up the views once, bind fills them in and unbind tears them
 * down. A countdown TimerHolder is kept on the model itself. Bind disposes the previous one before
 * it may create a new one, and unbind disposes it again. Videos whose type starts with "ad" get a
 * sponsor label and send analytics view and click events.
 */
package fr.teldezo.cminchartres.views.models

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.willy.ratingbar.ScaleRatingBar
import fr.teldezo.base.domain.video.Video
import fr.teldezo.base.domain.video.getFormattedLocationDate
import fr.teldezo.cminchartres.R
import fr.teldezo.cminchartres.utils.loadImage
import fr.teldezo.cminchartres.utils.removeAd
import fr.teldezo.cminchartres.views.controllers.RowData
import fr.teldezo.cminchartres.views.custom.FlowableTextView
import fr.teldezo.extensions.getString

@EpoxyModelClass
abstract class ReplayListModel : EpoxyImgModel<ReplayListModel.Holder>() {
    @EpoxyAttribute
    var video: Video? = null

    @EpoxyAttribute
    var callback: RowData.VideoRowData? = null

    /**
     * Countdown from the last bind that had a video. It is not cleared after disposal, so dispose
     * can run on the same instance more than once.
     */
    private var timerHolder: TimerHolder? = null

    override fun bind(holder: Holder) {
        // The local copy allows a smart cast to non-null and fixes which video the click listener
        // captures.
        val video = video
        setBackgroundImg(video, holder.preview)
        holder.replayText.text = holder.root.context.getString("replay")

        holder.sponsor.text = holder.root.context.getString("ad_tag")

        // Stops any countdown from an earlier bind before this view is reused, whether or not a
        // new one is created below.
        timerHolder?.dispose()
        if (video == null) {
            holder.preview.setImageResource(R.drawable.placeholder)
            holder.replayGroup.visibility = View.GONE
            holder.scrimGradient.visibility = View.GONE
            holder.infoGroup.visibility = View.GONE
            holder.ratingGroup.visibility = View.GONE
            holder.placeholderLines.visibility = View.VISIBLE
        } else {
            holder.infoGroup.visibility = View.VISIBLE
            holder.placeholderLines.visibility = View.GONE
            holder.scrimGradient.visibility = View.VISIBLE
            holder.root.setOnClickListener {
                // Ads are detected by prefix, so any type starting with "ad" counts. For analytics
                // the id goes through removeAd, and a type such as "ad_live" is reported as
                // "live".
                if (video.type.startsWith("ad")) {
                    analytic.events.adListingClick(
                        video.id.removeAd(),
                        video.title,
                        video.type.removePrefix("ad_")
                    )
                }
                callback?.onVideoClicked(video)
            }

            holder.glide.loadImage(
                    video.coverImage,
                    holder.preview.context.resources.getDimensionPixelSize(R.dimen.rounded_corner_image),
                    R.drawable.ic_placeholder_video_vertical
            ).into(holder.preview)
            setViewsVisibility(listOf(holder.icon, holder.replayText), View.VISIBLE)

            // The replay group appears only when the type is exactly "replay". The ad branch below
            // hides it again in any case.
            if (video.type == "replay") {
                holder.replayGroup.visibility = View.VISIBLE
            } else {
                holder.replayGroup.visibility = View.GONE
            }

            holder.desc.text = video.description

            holder.title.setTextWithIndicator(video.title, video.channel?.color)

            // Non-ad rows show the formatted date and hide the sponsor label. Ad rows do the
            // reverse and also clear the date text.
            if (!video.type.startsWith("ad")) {
                holder.date.text = video.getFormattedLocationDate(holder.root.context)
                holder.sponsor.visibility = View.GONE
                holder.date.visibility = View.VISIBLE
                // A rating of exactly 0.0 means no rating. Any other value fills both the bar and
                // the score text, so 4.5 is shown as "4.5".
                if (video.rating == 0.0f) {
                    holder.ratingGroup.visibility = View.GONE
                } else {
                    holder.ratingGroup.visibility = View.GONE
                    holder.ratingBar.rating = video.rating
                    holder.rating.text = "${video.rating}"
                }
            } else {
                // This is sent each time bind runs for an ad row, so a row that is bound again
                // reports another view.
                analytic.events.adListingView(video.id.removeAd(), video.title, video.type.removePrefix("ad_"))
                holder.sponsor.visibility = View.VISIBLE
                holder.ratingGroup.visibility = View.GONE
                holder.replayGroup.visibility = View.GONE
                holder.date.text = ""
                holder.date.visibility = View.GONE
            }

            // A timer is created for every non-null video, ads included, and it counts from
            // eventDate.
            timerHolder = TimerHolder(
                holder.timer,
                video.eventDate,
                holder.timer.context,
                isReplay = true
            )
        }
    }

    private fun setViewsVisibility(views: List<View>, visibility: Int) {
        views.forEach { it.visibility = visibility }
    }

    /**
     * Disposes the countdown and hides the timer view, so a recycled view does not keep showing
     * the old value before its next bind.
     */
    override fun unbind(holder: Holder) {
        super.unbind(holder)
        timerHolder?.dispose()
        holder.timer.visibility = View.GONE
    }

    inner class Holder : EpoxyImgHolder() {
        lateinit var root: View
        lateinit var title: FlowableTextView
        lateinit var sponsor: TextView
        lateinit var desc: TextView
        lateinit var ratingBar: ScaleRatingBar
        lateinit var rating: TextView
        lateinit var date: TextView
        lateinit var preview: ImageView
        lateinit var icon: ImageView
        lateinit var placeholderLines: View
        lateinit var replayText: TextView
        lateinit var replayGroup: Group
        lateinit var scrimGradient: View
        lateinit var infoGroup: Group
        lateinit var ratingGroup: Group
        lateinit var timer: TextView
        lateinit var scrim: View


        /**
         * Must run before bind, because every lateinit field read there is assigned only here.
         */
        override fun bindView(itemView: View) {
            root = itemView
            sponsor = itemView.findViewById(R.id.textView_ad)
            ratingBar = itemView.findViewById(R.id.rating_bar)
            rating = itemView.findViewById(R.id.rating_score)
            title = itemView.findViewById(R.id.video_title)
            date = itemView.findViewById(R.id.video_date)
            desc = itemView.findViewById(R.id.video_description)
            preview = itemView.findViewById(R.id.replay_preview)
            icon = itemView.findViewById(R.id.replay_icon)
            replayText = itemView.findViewById(R.id.replay)
            replayGroup = itemView.findViewById(R.id.replay_group)
            scrimGradient = itemView.findViewById(R.id.replay_scrim)
            placeholderLines = itemView.findViewById(R.id.video_placeholder_rows)
            infoGroup = itemView.findViewById(R.id.group_description)
            ratingGroup = itemView.findViewById(R.id.group_rating)
            timer = itemView.findViewById(R.id.timer)
            scrim = itemView.findViewById(R.id.scrim_timer)
        }

        /**
         * This is lazy because preview is lateinit. Building the list before bindView would throw.
         */
        override val imgViews: List<ImageView> by lazy { listOf(preview) }
    }
}
