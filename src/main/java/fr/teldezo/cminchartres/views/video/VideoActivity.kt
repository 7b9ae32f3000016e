package fr.teldezo.cminchartres.views.video

import android.content.res.Configuration
import android.os.Bundle
import androidx.core.content.ContextCompat
import fr.teldezo.base.view.interstitial.ScreenCountActivity
import fr.teldezo.base.view.interstitial.interstitialModule
import fr.teldezo.cminchartres.R
import fr.teldezo.mediaplayer.BaseMediaPlayer
import fr.teldezo.mediaplayer.MediaPlayerFragmentEmbedder
import org.koin.core.context.loadKoinModules

class VideoActivity : ScreenCountActivity(), BaseMediaPlayer {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Interstitial dependencies must be registered before the fragment that may use them is
        // created.
        loadKoinModules(interstitialModule)

        setContentView(R.layout.activity_video)
        // Replace rather than add, so a recreated activity holds one video fragment under TAG.
        supportFragmentManager
            .beginTransaction()
            .replace(R.id.video_frame,VideoFragment.getInstance(intent), TAG)
            .commit()
    }

    /**
     * Back is handed to the player fragment, which decides whether to leave; the activity only
     * finishes through exitMediaPlayer.
     */
    override fun onBackPressed() {
        (supportFragmentManager.findFragmentByTag(TAG) as? MediaPlayerFragmentEmbedder)
            ?.onBackPressed()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // The status bar color is set again after configuration changes.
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
