/*
 * Binds one video tile in a replay grid. With no video it shows a placeholder skeleton; otherwise
 * it loads the cover, fills the title and description, and picks either a sponsored layout or a
 * dated, rated layout based on the type. The Holder looks up its views once in bindView, and bind
 * then only sets their content and visibility, so each bind must reset every view state it
 * touches. A TimerHolder is made for each bound video and kept in the model; the next bind and
 * unbind dispose it, so at most one timer per model is live. Set video and callback before
 * binding.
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

abstract class ReplayGridModel : AbstractGridModel<ReplayGridModel.Holder>() {

    /**
     * Null makes the tile show the loading skeleton; a non-null video drives every branch of bind.
     */
    var video: Video? = null
    var callback: RowData.VideoRowData? = null
    /**
     * Timer created by the last bind that had a video, kept so the next bind or unbind can dispose
     * it.
     */
    private var timerHolder: TimerHolder? = null

    override fun bind(holder: Holder) {
        super.bind(holder)
        val item = video
        setBackgroundImg(item, holder.preview)
        // Dispose the previous timer before either branch, so an old countdown cannot keep writing
        // into holder.timer for a video no longer shown.
        timerHolder?.dispose()


        if (item == null) {
            // Clearing the listener stops a reused holder from opening the video it showed before.
            holder.root.setOnClickListener(null)
            holder.preview.setImageResource(R.drawable.placeholder)
            holder.replayGroup.visibility = View.GONE
            holder.scrimGradient.visibility = View.GONE
            holder.infoGroup.visibility = View.GONE
            holder.ratingGroup.visibility = View.GONE
            holder.placeholderLines.visibility = View.VISIBLE
        } else {

            holder.infoGroup.visibility = View.VISIBLE
            holder.ratingGroup.visibility = View.VISIBLE
            holder.placeholderLines.visibility = View.GONE
            holder.scrimGradient.visibility = View.VISIBLE

            // The listener captures item rather than reading the video field, so a click reports
            // the video that was bound at this point.
            holder.root.setOnClickListener {
                // The click test and the view branch both use startsWith("ad"), so only sponsored
                // types count as ads.
                if (item.type.startsWith("ad")) {
                    analytic.events.adListingClick(item.id.removeAd(), item.title, item.type.removePrefix("ad_"))
                }
                callback?.onVideoClicked(item)
            }

            holder.glide.loadImage(
                url = item.coverImage,
                roundingCorner = holder.preview.context.resources.getDimensionPixelSize(R.dimen.rounded_corner_image),
                placeholder = R.drawable.ic_placeholder_video_vertical
            )
                .into(holder.preview)

            // These views are forced visible on each bind; whether they actually show is then
            // decided by the groups set below.
            setViewsVisibility(listOf(holder.rating, holder.ratingBar, holder.icon, holder.replayText), View.VISIBLE)


            // Only the exact type "replay" shows the badge; any other type, for example
            // "ad_replay", gets GONE, and the sponsored branch hides it again anyway.
            holder.replayGroup.visibility = when (item.type) {
                "replay" -> View.VISIBLE
                else -> View.GONE
            }

            holder.desc.text = item.description
            holder.title.setTextWithIndicator(item.title, item.channel?.color)


            // Sponsored items show the sponsor label instead of date, rating and replay badge
            if (item.type.startsWith("ad")) {
                // This fires on every bind of a sponsored tile, not once per item. A type of
                // "ad_banner" reports "banner", while a bare "ad" stays "ad" because only the
                // "ad_" prefix is stripped.
                analytic.events.adListingView(item.id.removeAd(), item.title, item.type.removePrefix("ad_"))
                holder.sponsor.visibility = View.VISIBLE
                holder.ratingGroup.visibility = View.GONE
                holder.replayGroup.visibility = View.GONE
                // The date is cleared as well as hidden, so no stale date text is left in the
                // holder.
                holder.date.text = ""
                holder.date.visibility = View.GONE
            } else {
                holder.date.text = item.getFormattedLocationDate(holder.root.context)
                holder.sponsor.visibility = View.GONE
                holder.date.visibility = View.VISIBLE

                // A rating of exactly zero hides the group; for example, 4.5f shows 4.5 stars and
                // the text "4.5".
                if (item.rating == 0f) {
                    holder.ratingGroup.visibility = View.GONE
                } else {
                    holder.ratingGroup.visibility = View.VISIBLE
                    holder.ratingBar.rating = item.rating
                    holder.rating.text = item.rating.toString()
                }

            }

            // isReplay = true lets the timer hide itself once eventDate has passed; unbind
            // hides it as well.
            timerHolder = TimerHolder(holder.timer, item.eventDate, holder.timer.context, isReplay = true)
        }
    }


    /**
     * Applies one visibility value to several views in turn.
     */
    private fun setViewsVisibility(views: List<View>, visibility: Int) {
        views.forEach {
            it.visibility = visibility
        }
    }

    override fun unbind(holder: Holder) {
        super.unbind(holder)
        // Stop the timer and hide its view, so a holder reused for another row starts without a
        // countdown.
        timerHolder?.dispose()
        holder.timer.visibility = View.GONE
    }

     /**
      * All view references are lateinit, so touching them before bindView throws; imgViews hands
      * only the preview to the parent holder.
      */
     inner class Holder : EpoxyImgGridHolder() {
        override val imgViews by lazy { listOf(preview) }
        override val rootView: View
            get() = root

        lateinit var root: View
        lateinit var preview: ImageView
        lateinit var icon: ImageView
        lateinit var timer: TextView
        lateinit var scrim: View

        lateinit var title: FlowableTextView
        lateinit var date: TextView
        lateinit var desc: TextView
        lateinit var sponsor: TextView
        lateinit var replayText: TextView
        lateinit var scrimGradient: View
        lateinit var ratingGroup: Group
        lateinit var replayGroup: Group
        lateinit var infoGroup: Group
        lateinit var ratingBar: ScaleRatingBar
        lateinit var rating: TextView
        lateinit var placeholderLines: View


        /**
         * Resolves each view by id once per holder; every id must exist in the inflated item
         * layout.
         */
        override fun bindView(itemView: View) {

            root = itemView
            preview = itemView.findViewById(R.id.replay_preview)
            date = itemView.findViewById(R.id.video_date)
            title = itemView.findViewById(R.id.video_title)
            desc = itemView.findViewById(R.id.video_description)
            ratingBar = itemView.findViewById(R.id.rating_bar)
            rating = itemView.findViewById(R.id.rating_score)
            icon = itemView.findViewById(R.id.replay_icon)
            sponsor = itemView.findViewById(R.id.textView_ad)
            replayText = itemView.findViewById(R.id.replay)
            scrimGradient = itemView.findViewById<ImageView>(R.id.replay_scrim)
            ratingGroup = itemView.findViewById(R.id.group_rating)
            replayGroup = itemView.findViewById(R.id.replay_group)
            infoGroup = itemView.findViewById(R.id.group_description)
            placeholderLines = itemView.findViewById(R.id.video_placeholder_rows)

            timer = itemView.findViewById(R.id.timer)
            scrim = itemView.findViewById<ImageView>(R.id.scrim_timer)

        }

    }

}
