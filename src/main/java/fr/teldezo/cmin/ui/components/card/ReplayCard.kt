/*
 * A media card for past videos: both flags are false, so the base hides the timer block, scrim,
 * live tag and play icon.
 */
package fr.teldezo.cmin.ui.components.card

import android.content.Context

import fr.teldezo.base.domain.video.Video

class ReplayCard(context: Context) : BaseMediaCardView(context) {

    private var video : Video? = null

    fun onBind(video: Video) {
        this.video = video
        val binder =
            MediaCardBinder(
                video.title,
                video.eventDate,
                video.coverImage,
                isTimerEnabled = false,
                isLiveTagEnabled = false,
                channelColor = video.channel?.color
            )
        // No timer is started here, which is why the empty onSubscribedTimer is enough.
        super.onBind(binder)
    }

    override fun onSubscribedTimer(time: Long) {}
}
