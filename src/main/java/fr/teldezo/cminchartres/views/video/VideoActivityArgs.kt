/*
 * Holds the video screen's arguments and rebuilds them from a Bundle by the two key constants.
 */
package fr.teldezo.cminchartres.views.video

import android.os.Bundle
import fr.teldezo.base.domain.video.Video

class VideoActivityArgs(
    val video: Video?,
    val video_id: Int? = null
) {
    companion object {
        const val VIDEO = "video"
        const val VIDEO_ID = "videoID"

        fun deserializeFrom(bundle: Bundle): VideoActivityArgs {
            // A missing key gives a null video, but video_id becomes 0, never null, because getInt
            // defaults to 0.
            return VideoActivityArgs(
                video = bundle.getParcelable(VIDEO),
                video_id = bundle.getInt(VIDEO_ID)
            )
        }
    }
}
