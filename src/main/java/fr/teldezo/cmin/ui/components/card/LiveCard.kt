/*
 * A media card for videos on air now: it turns on the live tag, the play icon and the scrim, and
 * leaves the countdown off.
 */
package fr.teldezo.cmin.ui.components.card

import android.content.Context

import fr.teldezo.base.domain.video.Video

class LiveCard(context: Context)  : BaseMediaCardView(context) {

    private var video : Video? = null

    fun onBind(video: Video) {
        this.video = video
        // With isTimerEnabled false the base never starts a timer, so the empty onSubscribedTimer
        // is never reached.
        val binder =
            MediaCardBinder(
                    video.title,
                    video.eventDate,
                    video.coverImage,
                    isTimerEnabled = false,
                    isLiveTagEnabled = true,
                    channelColor = video.channel?.color
            )
        super.onBind(binder)
    }

    override fun onSubscribedTimer(time: Long) {}
}
