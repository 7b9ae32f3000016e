/*
 * Base for screens that count views toward an interstitial. increment passes a callback to
 * InterstitialManager, and whenever the manager invokes it with ad settings, the view model
 * fetches an ad. A successful fetch starts InterstitialActivity with the interstitial settings and
 * the ad, and other states are ignored.
 */
package fr.teldezo.base.view.interstitial

import android.os.Bundle
import fr.teldezo.base.domain.BaseState
import fr.teldezo.base.utils.InterstitialManager
import fr.teldezo.base.view.OrientationActivity
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

abstract class ScreenCountActivity : OrientationActivity() {
    private val interstitialManager: InterstitialManager by inject()
    private val viewModel: InterstitialViewModel by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        viewModel.adState.observe(this) {
            if (it is BaseState.InterstitialSuccess) {

                startActivity(
                    interstitialActivityIntent(it.settings.interstitial, it.ad)
                )
            }
        }
    }

    fun increment() {
        interstitialManager.increment {
            viewModel.getAd(it)
        }
    }


}
