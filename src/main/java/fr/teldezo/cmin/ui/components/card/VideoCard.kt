package fr.teldezo.cmin.ui.components.card

import android.content.Context
import fr.teldezo.base.domain.video.Video

/**
 * Media card for plain videos, with the timer and the live tag always off.
 */
class VideoCard(
    context: Context,
) : BaseMediaCardView(context) {

    /**
     * Keeps the last bound video, and each onBind replaces it.
     */
    private var video: Video? = null

    fun onBind(video: Video) {
        this.video = video
        // The channel colour may be null when the video has no channel.
        val binder = MediaCardBinder(
            title = video.title,
            date = video.eventDate,
            coverImage = video.coverImage,
            isTimerEnabled = false,
            isLiveTagEnabled = false,
            channelColor = video.channel?.color
        )
        super.onBind(binder)
    }

    /**
     * Unused here
     */
    override fun onSubscribedTimer(time: Long) {}

}
