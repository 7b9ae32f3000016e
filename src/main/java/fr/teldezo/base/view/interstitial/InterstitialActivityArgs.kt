/*
 * Carries the ad and its interstitial settings from the intent extras to InterstitialActivity. The
 * keys must match those written by interstitialActivityIntent.
 */
package fr.teldezo.base.view.interstitial

import android.content.Intent
import fr.teldezo.base.domain.ads.Ads
import fr.teldezo.base.domain.ads.InterstitialSettings

class InterstitialActivityArgs(
    val interstitialSettings: InterstitialSettings,
    val ads: Ads
) {

    companion object {
        const val INTERSTITIAL_SETTINGS = "interstitial_settings"
        const val INTERSTITIAL_AD = "interstistial_ad"
        fun deserializeFrom(intent: Intent): InterstitialActivityArgs {
            // Both extras are required, and a missing one throws NullPointerException through !!.
            val interstitialSettings =
                intent.getParcelableExtra<InterstitialSettings>(INTERSTITIAL_SETTINGS)!!
            val ads = intent.getParcelableExtra<Ads>(INTERSTITIAL_AD)!!
            return InterstitialActivityArgs(interstitialSettings, ads)
        }
    }
}
