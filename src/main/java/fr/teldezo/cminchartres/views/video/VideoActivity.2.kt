package fr.teldezo.cminchartres.views.video

import android.content.Context
import android.content.Intent
import android.webkit.URLUtil
import fr.teldezo.base.CMINApplication
import fr.teldezo.base.domain.command.STATUS
import fr.teldezo.base.domain.video.Video
import fr.teldezo.mediaplayer.data.PrerollSkipInfo
import fr.teldezo.mediaplayer.data.VideoType

fun Context.videoActivityIntent(video: Video? = null, videoId: Int? = null) = Intent(this, VideoActivity::class.java).apply {
    // Prerolls come only from the first playlist entry and drop invalid URLs. A null video or
    // playlist gives an empty list.
    val prerollUrls =
            video?.playlist?.firstOrNull()?.prerolls?.filter { URLUtil.isValidUrl(it.url) }
                    ?.map { VideoType.Preroll(it.url, PrerollSkipInfo.Unskippable, it.name) }
                    ?: listOf()

    putParcelableArrayListExtra("prerolls", ArrayList(prerollUrls))
    putExtra("video", video)
    putExtra("videoID", videoId)
    // Casting needs both the app-wide flag and a running video, so a null video disables it. The
    // application context must be a CMINApplication.
    putExtra("isCastEnabled", (applicationContext as CMINApplication).castEnabled && video?.status == STATUS.RUNNING.value )
}
