/*
 * Wraps a PlayerState and a casting flag as either a preroll case, which can also hold an optional
 * VideoType.Preroll, or a video case.
 */
package fr.teldezo.mediaplayer

import fr.teldezo.mediaplayer.data.VideoType

sealed class MediaTypeState(val mediaState: PlayerState, val isCasting: Boolean) {
    data class PrerollState(
        val state: PlayerState,
        val preroll: VideoType.Preroll? = null,
        val isCast: Boolean = false
    ) :
        MediaTypeState(state, isCast)

    data class VideoState(val state: PlayerState, val isCast: Boolean = false) :
        MediaTypeState(state, isCast)
}
