package fr.teldezo.cmin.ui.components.card

import android.content.Context
import android.widget.ImageView


import fr.teldezo.base.domain.video.Video
import fr.teldezo.base.utils.ext.toEventLocalDateTime
import fr.teldezo.cmin.R

import org.threeten.bp.LocalDateTime
import org.threeten.bp.temporal.ChronoUnit

/**
 * Countdown card; when the event date passes, it switches itself to the live look and stops its
 * timer.
 */
class IncomingLiveCard(context: Context)  : BaseMediaCardView(context) {
    private lateinit var video : Video

    /**
     * The time argument is ignored; the remaining time is worked out again from the clock on every
     * tick.
     */
    override fun onSubscribedTimer(time: Long) {
        //time left in ms from now until the event date
        val diffInMillis = ChronoUnit.MILLIS.between(
                LocalDateTime.now(),
                video.eventDate.toEventLocalDateTime()
        )
        //if diff in ms is smaller than 0 it means event is alrdy arrived
        if (diffInMillis < 0) {
            // Hides the countdown and shows the live tag and play icon, the same way a LiveCard
            // looks.
            timer.visibility = GONE
            liveTag.visibility = VISIBLE
            blocTimer.visibility = GONE
            findViewById<ImageView>(R.id.live_play).visibility = VISIBLE
            // Stops more ticks once the card is live; every later tick would only repeat the
            // switch.
            disposable?.dispose()
        } else {
            timer.text = setTimer(timer.context, diffInMillis)
        }
    }

    /**
     * The lateinit video must be set before super.onBind, because super.onBind can call
     * onSubscribedTimer straight away. The timer hidden by an earlier switch to live is shown again.
     */
    fun onBind(video: Video) {
        this.video = video
        timer.visibility = VISIBLE
        val binder =
            MediaCardBinder(
                video.title,
                video.eventDate,
                video.coverImage,
                isTimerEnabled = true,
                isLiveTagEnabled = false,
                channelColor = video.channel?.color
            )
        super.onBind(binder)
    }
}
