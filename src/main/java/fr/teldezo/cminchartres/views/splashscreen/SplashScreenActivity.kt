/*
 * Shows the splash screen and routes the user onward. When the view model's state emits, the
 * activity asks for translations, and the translation state then decides between the update screen
 * and the main activity.
 */
package fr.teldezo.cminchartres.views.splashscreen

import android.content.Intent
import android.os.Bundle
import android.view.View
import fr.teldezo.base.domain.BaseState
import fr.teldezo.base.view.OrientationActivity
import fr.teldezo.base.view.interstitial.interstitialModule
import fr.teldezo.base.view.video.videoModule
import fr.teldezo.cminchartres.R
import fr.teldezo.cminchartres.mainActivityIntent
import fr.teldezo.cminchartres.utils.getScreen
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.context.loadKoinModules

class SplashScreenActivity : OrientationActivity() {

    private val viewModel by viewModel<SplashScreenViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash_screen)
        // This must run before the lazy viewModel is first read below, because splashModule
        // declares SplashScreenViewModel.
        loadKoinModules(splashModule + interstitialModule + videoModule)
        hideSystemUI()

        // fetch and get translations
        viewModel.getState().observe(this) {
            viewModel.fetchTranslations()
        }
        viewModel.getStateTranslation().observe(this) { state ->
            if (state is BaseState.NotUpToDate) {
                goToUpdate()
            } else {
                startActivity(
                    mainActivityIntent(intent.getStringExtra("link").getScreen())
                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                )
                finish()
            }
        }
    }

    private fun hideSystemUI() {
        // ORs the flags into the current ones rather than replacing them.
        window.decorView.systemUiVisibility =
            (window.decorView.systemUiVisibility
                    or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    )
    }
}
