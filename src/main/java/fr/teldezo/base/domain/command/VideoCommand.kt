/*
 * Sealed set of video query commands. Each subclass fixes the type list it hands to the base, so
 * callers only pick the case, a VideoQueryMap and the ads flag.
 */
package fr.teldezo.base.domain.command

sealed class VideoCommand(
        val queryMap: VideoQueryMap,
        val type: List<String>? = null,
        val randomAdsPlacement: Boolean = false,
        val status: List<String>? = null
) {
    data class Video(val map: VideoQueryMap, val randomAds: Boolean = false) : VideoCommand(map, listOf(VIDEO_TYPE.VIDEO.value), randomAds, null)
    /**
     * Only Live forwards a status filter; every other case passes null.
     */
    data class Live(val map: VideoQueryMap, val randomAds: Boolean = false, val statusVideo: List<String>? = null) : VideoCommand(map, listOf(VIDEO_TYPE.LIVE.value), randomAds, statusVideo)
    data class Replay(val map: VideoQueryMap, val randomAds: Boolean = false) : VideoCommand(map, listOf(VIDEO_TYPE.REPLAY.value), randomAds, null)
    data class ReplayAndVideo(val map: VideoQueryMap, val randomAds: Boolean = false) : VideoCommand(map, listOf(VIDEO_TYPE.VIDEO.value, VIDEO_TYPE.REPLAY.value), randomAds, null)
    /**
     * All passes null for type, while every other case passes a list.
     */
    data class All(val map: VideoQueryMap, val randomAds: Boolean = false) : VideoCommand(map, null, randomAds, null)
}
