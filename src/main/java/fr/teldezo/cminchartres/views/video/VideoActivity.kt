/*
 * Hosts a VideoFragment built from the launching intent, and videoActivityIntent builds that
 * intent from a video or an id. The activity passes back presses to the fragment found by TAG. It
 * finishes when the player calls exitMediaPlayer through BaseMediaPlayer.
 */
package fr.teldezo.cminchartres.views.video

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.webkit.URLUtil
import androidx.core.content.ContextCompat
import fr.teldezo.base.CMINApplication
import fr.teldezo.base.domain.command.STATUS
import fr.teldezo.base.domain.video.Video
import fr.teldezo.base.view.interstitial.ScreenCountActivity
import fr.teldezo.base.view.interstitial.interstitialModule
import fr.teldezo.cminchartres.R
import fr.teldezo.mediaplayer.BaseMediaPlayer
import fr.teldezo.mediaplayer.MediaPlayerFragmentEmbedder
import fr.teldezo.mediaplayer.data.PrerollSkipInfo
import fr.teldezo.mediaplayer.data.VideoType
import org.koin.core.context.loadKoinModules

class VideoActivity : ScreenCountActivity(), BaseMediaPlayer {

    override fun onCreate(savedInstanceState: Bundle?) {
        // Interstitial dependencies must be registered before ScreenCountActivity.onCreate and the
        // fragment use them.
        loadKoinModules(interstitialModule)
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_video)
        // Runs on every onCreate, including recreation, so any restored fragment in video_frame is
        // replaced by a new one built from the intent.
        supportFragmentManager
            .beginTransaction()
            .replace(R.id.video_frame,VideoFragment.getInstance(intent), TAG)
            .commit()
    }

    /**
     * super is not called, so back does nothing unless the fragment tagged TAG is a
     * MediaPlayerFragmentEmbedder; leaving is up to that fragment, for example through
     * exitMediaPlayer.
     */
    override fun onBackPressed() {
        (supportFragmentManager.findFragmentByTag(TAG) as? MediaPlayerFragmentEmbedder)
            ?.onBackPressed()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Reapplies the toolbar color to the status bar after each configuration change this
        // activity handles itself.
        window.statusBarColor = ContextCompat.getColor(
            this,
            R.color.toolbar_color
        )
    }

    override fun exitMediaPlayer() {
        finish()
    }

    companion object {
        const val TAG = "video_fragment"
    }
}

fun Context.videoActivityIntent(video: Video? = null, videoId: Int? = null) = Intent(this, VideoActivity::class.java).apply {
    // Only prerolls of the first playlist entry whose URL is valid become unskippable prerolls; a
    // null video, playlist or preroll list gives an empty list.
    val prerollUrls =
            video?.playlist?.firstOrNull()?.prerolls?.filter { URLUtil.isValidUrl(it.url) }
                    ?.map { VideoType.Preroll(it.url.orEmpty(), PrerollSkipInfo.Unskippable, it.name.orEmpty()) }
                    ?: listOf()

    putParcelableArrayListExtra("prerolls", ArrayList(prerollUrls))
    putExtra("video", video)
    putExtra("videoID", videoId)
    // Cast is enabled only when the application allows it and the video's status equals
    // STATUS.RUNNING's value; a null video gives false.
    putExtra("isCastEnabled", (applicationContext as CMINApplication).castEnabled && video?.status == STATUS.RUNNING.value )
}
