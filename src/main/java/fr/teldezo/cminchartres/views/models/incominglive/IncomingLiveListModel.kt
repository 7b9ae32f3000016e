/*
 * Epoxy model for an upcoming live video card, showing either a placeholder layout when no video
 * is set or the video's cover, title, description, date and countdown. bind and unbind share the
 * timerHolder field: each bind disposes the previous TimerHolder before creating a new one, and
 * unbind disposes it while resetting the views. Holder resolves every child view once in bindView,
 * and bind fills those views from the video and callback attributes.
 */
package fr.teldezo.cminchartres.views.models.incominglive

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.SpannableString
import android.text.Spanned
import android.text.style.DynamicDrawableSpan
import android.text.style.ImageSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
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

abstract class IncomingLiveListModel : EpoxyImgModel<IncomingLiveListModel.Holder>() {

    @EpoxyAttribute
    var callback: RowData.VideoRowData? = null

    @EpoxyAttribute
    var video: Video? = null

    /**
     * Countdown tied to the currently bound view; kept on the model so the next bind or unbind can
     * dispose it.
     */
    private var timerHolder: TimerHolder? = null

    override fun bind(holder: Holder) {
        // Local copy of the mutable property so it smart-casts to non-null in the else branch and
        // the click lambda captures a fixed value.
        val video = video

        setBackgroundImg(
            video,
            holder.img
        )

        // Recycled views may still show a previous video's live state, so the tag, play icon and
        // old timer are reset before either branch runs.
        holder.liveTag.visibility = View.GONE
        holder.livePlay.visibility = View.GONE
        timerHolder?.dispose()
        timerHolder = null

        // Same view state that unbind restores: placeholder image and rows visible, info, timer
        // and scrim hidden, no click handling.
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

            // A null callback makes the click a no-op.
            holder.root.setOnClickListener { callback?.onVideoClicked(video) }

            // Gets the timer text view, the event date and both live views.
            timerHolder = TimerHolder(
                holder.timer,
                video.eventDate,
                holder.timer.context,
                holder.livePlay,
                holder.liveTag
            )

            // Corner radius is the rounded_corner_image dimension converted to pixels; the
            // vertical video drawable is passed as the placeholder.
            holder.glide.loadImage(
                video.coverImage,
                holder.img.context.resources.getDimensionPixelSize(R.dimen.rounded_corner_image),
                R.drawable.ic_placeholder_video_vertical
            )
                .into(holder.img)

            holder.title.setTextWithIndicator(
                video.title,
                video.getChannelColor(holder.title.context)
            )

            holder.desc.text = video.description
            holder.date.text = video.getFormattedLocationDate(holder.root.context)

            // Tag text comes from a string key looked up through the context rather than a
            // resource id.
            holder.liveTag.text = holder.root.context.getString("ads_live")
        }
    }

    /**
     * Puts the clock icon over the first character of timerText, so "x 05:00" renders as icon,
     * space, time. timerText must be non-empty, because the span covers index 0 to 1.
     */
    private fun setTimer(context: Context, timerText: String): CharSequence {
        val clockText = SpannableString(timerText)
        // The !! throws if the drawable resource cannot be loaded.
        val drawable: Drawable = ContextCompat.getDrawable(context, R.drawable.ic_timecount)!!
        val wrappedDrawable = DrawableCompat.wrap(drawable)
        // ImageSpan draws with the drawable's bounds, so they are set to its intrinsic size.
        wrappedDrawable.setBounds(
            0,
            0,
            wrappedDrawable.intrinsicWidth,
            wrappedDrawable.intrinsicHeight
        )

        val imageSpan = ImageSpan(wrappedDrawable, DynamicDrawableSpan.ALIGN_BOTTOM)
        clockText.setSpan(imageSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return clockText
    }

    /**
     * Resets the recycled view to the placeholder layout and stops the countdown so it no longer
     * updates this view.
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

    /**
     * Inner class so it can be typed as the model's holder; its views stay unset until bindView
     * runs.
     */
    inner class Holder : EpoxyImgHolder() {
        /**
         * Lazy so img is only read after bindView has assigned it.
         */
        override val imgViews: List<ImageView>  by lazy { listOf(img) }

        lateinit var root: View
        lateinit var title: FlowableTextView
        lateinit var img: ImageView
        lateinit var timer: TextView
        lateinit var date: TextView
        lateinit var scrim: View
        lateinit var desc: TextView
        lateinit var placeholderLines: View
        lateinit var infoGroup: Group
        lateinit var liveTag: TextView
        lateinit var livePlay: ImageView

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
    }
}
