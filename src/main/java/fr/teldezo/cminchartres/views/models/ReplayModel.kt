/*
 * Binds one video, or an empty loading state, to a replay card in an Epoxy list. Holders are
 * recycled, so bind sets the visibility of every view it touches in each case. A null video shows
 * placeholder rows and clears the click listener. A set video loads the cover and title, then
 * branches on its type: types starting with "ad" show the sponsor tag and hide date, rating and
 * replay tag, while other types show the formatted date and start a TimerHolder. The model keeps
 * that TimerHolder in a field so the next bind and unbind can dispose of it.
 */
package fr.teldezo.cminchartres.views.models

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import com.willy.ratingbar.ScaleRatingBar
import fr.teldezo.base.domain.video.Video
import fr.teldezo.base.domain.video.getFormattedLocationDate
import fr.teldezo.cminchartres.R
import fr.teldezo.cminchartres.utils.loadImage
import fr.teldezo.cminchartres.utils.removeAd
import fr.teldezo.cminchartres.views.controllers.RowData
import fr.teldezo.cminchartres.views.custom.FlowableTextView
import fr.teldezo.extensions.getString

abstract class ReplayModel: EpoxyImgModel<ReplayModel.Holder>() {

    /**
     * Null puts the row in its placeholder state.
     */
    var video: Video? = null

    var callback: RowData.VideoRowData? = null

    /**
     * Set only by the non-ad branch of bind and disposed at the start of the next bind and in
     * unbind.
     */
    private var timerHolder: TimerHolder? = null

    override fun bind(holder: Holder) {
        // A local copy lets the else branch smart-cast to non-null, and lets the click listener
        // keep the video that was bound even if the property changes later.
        val video = this.video
        setBackgroundImg(video, holder.preview)
        val context = holder.root.context
        holder.replayText.text = context.getString("replay")
        holder.sponsor.text = context.getString("ad_tag")

        // Disposes of the timer from an earlier bind first; the null and ad branches create no new
        // one, so the field keeps pointing at the disposed instance.
        timerHolder?.dispose()

        when {
            // no data to display: show a placeholder and placeholder rows,
            // hide replay tag, gradient, info and rating
            video == null -> {
                // Clears any listener left by an earlier bind on this recycled view.
                holder.root.setOnClickListener(null)
                holder.preview.setImageResource(R.drawable.placeholder)
                holder.replayGroup.visibility = View.GONE
                holder.scrimGradient.visibility = View.GONE
                holder.infoGroup.visibility = View.GONE
                holder.placeholderLines.visibility = View.VISIBLE
                holder.ratingGroup.visibility = View.GONE
            }
            else -> with(video) {

                // show global stuff
                holder.infoGroup.visibility = View.VISIBLE
                holder.ratingGroup.visibility = View.VISIBLE

                // hide placeholder, show gradient
                holder.placeholderLines.visibility = View.GONE
                holder.scrimGradient.visibility = View.VISIBLE

                holder.root.setOnClickListener {
                    // The ad check runs at click time. The type loses its "ad_" prefix, so
                    // "ad_banner" is sent as "banner", but a bare "ad" also passes startsWith and
                    // is sent unchanged.
                    if (video.type.startsWith("ad")) {
                        analytic.events.adListingClick(video.id.removeAd(), video.title, video.type.removePrefix("ad_"))
                    }

                    callback?.onVideoClicked(video)
                }

                holder.glide.loadImage(
                    coverImage,
                    holder.preview.context.resources.getDimensionPixelSize(R.dimen.rounded_corner_image)
                ).into(holder.preview)

                // Resets these four views to visible on every bind, so a recycled holder starts
                // from a known state; later branches may still hide the groups that contain them.
                setViewsVisibility(listOf(holder.rating, holder.ratingBar, holder.icon, holder.replayText), View.VISIBLE)

                // Only the exact type "replay" shows the replay tag; the ad branch below hides it
                // again.
                if (type == "replay") {
                    holder.replayGroup.visibility = View.VISIBLE
                } else {
                    holder.replayGroup.visibility = View.GONE
                }

                holder.title.setTextWithIndicator(title, channel?.color)

                if (video.type.startsWith("ad")) {
                    // Runs on each bind, so an ad row that is scrolled away and bound again
                    // reports another view.
                    analytic.events.adListingView(video.id.removeAd(), video.title, video.type.removePrefix("ad_"))
                    holder.sponsor.visibility = View.VISIBLE
                    holder.ratingGroup.visibility = View.GONE
                    holder.replayGroup.visibility = View.GONE
                    // Clears the text as well as hiding it.
                    holder.date.text = ""
                    holder.date.visibility = View.GONE
                }
                else {
                    holder.sponsor.visibility = View.GONE
                    holder.date.visibility = View.VISIBLE
                    if (rating == 0.0f) {
                        holder.ratingGroup.visibility = View.GONE
                    } else {
                        holder.ratingGroup.visibility = View.GONE
                        holder.ratingBar.rating = rating
                        // Float.toString shows 4.5f as "4.5" and 4.0f as "4.0".
                        holder.rating.text = rating.toString()
                    }
                    holder.date.text = getFormattedLocationDate(context)
                    // The new timer is stored in the field so the next bind or unbind can dispose
                    // of it.
                    timerHolder = TimerHolder(holder.timer, eventDate, holder.timer.context, isReplay = true)
                }
            }
        }
    }

    private fun setViewsVisibility(views: List<View>, visibility: Int) {
        views.forEach { it.visibility = visibility }
    }

    override fun unbind(holder: Holder) {
        super.unbind(holder)
        // Disposes of the timer and hides its view so a recycled holder shows no stale countdown.
        timerHolder?.dispose()
        holder.timer.visibility = View.GONE
    }

    /**
     * Every lateinit view is assigned in bindView; reading one before that throws
     * UninitializedPropertyAccessException.
     */
    inner class Holder : EpoxyImgHolder() {

        /**
         * Lazy, so preview is read only after bindView has assigned it.
         */
        override val imgViews: List<ImageView> by lazy {
            listOf(preview)
        }

        lateinit var root: View
        lateinit var preview: ImageView
        lateinit var title:FlowableTextView
        lateinit var date:TextView
        lateinit var icon: ImageView
        lateinit var ratingBar: ScaleRatingBar
        lateinit var rating: TextView
        lateinit var replayGroup: Group
        lateinit var infoGroup: Group
        lateinit var scrimGradient: View
        lateinit var replayText: TextView
        lateinit var placeholderLines: View
        lateinit var ratingGroup: Group
        lateinit var timer: TextView
        lateinit var scrimTimer: View
        lateinit var sponsor: TextView

        override fun bindView(itemView: View) {
            root = itemView
            sponsor = itemView.findViewById(R.id.textView_ad)
            ratingBar = itemView.findViewById(R.id.rating_bar)
            rating = itemView.findViewById(R.id.rating_score)
            title = itemView.findViewById(R.id.replay_title)
            date = itemView.findViewById(R.id.replay_date)
            preview = itemView.findViewById(R.id.replay_preview)
            icon = itemView.findViewById(R.id.replay_icon)
            replayText = itemView.findViewById(R.id.replay)
            replayGroup = itemView.findViewById(R.id.replay_group)
            // Looked up as ImageView but stored as a plain View.
            scrimGradient = itemView.findViewById<ImageView>(R.id.replay_scrim)
            placeholderLines = itemView.findViewById(R.id.replay_placeholder_rows)
            infoGroup = itemView.findViewById(R.id.replay_group_info)
            ratingGroup = itemView.findViewById(R.id.rating_group)
            timer = itemView.findViewById(R.id.timer)
            scrimTimer = itemView.findViewById<ImageView>(R.id.scrim_timer)
        }
    }
}
