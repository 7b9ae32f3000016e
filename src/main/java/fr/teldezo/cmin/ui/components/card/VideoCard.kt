package fr.teldezo.cmin.ui.components.card

import android.content.Context
import fr.teldezo.base.domain.video.Video

/**
 * Media card for plain videos, with the favourite and liked flags always false.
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
            subTitle = video.eventDate,
            mainImage = video.coverImage,
            inFavorites = false,
            liked = false,
            colorTag = video.channel?.color
        )
        super.onBind(binder)
    }

    /**
     * Unused here
     */
    override fun onSubscribedTimer(time: Long) {}

}
