/*
 * Builds the explicit intent that starts InterstitialActivity. It stores the ad and its settings
 * as parcelable extras under the same keys that InterstitialActivityArgs.deserializeFrom reads
 * back.
 */
package fr.teldezo.base.view.interstitial

import android.content.Context
import android.content.Intent
import fr.teldezo.base.domain.ads.Ads
import fr.teldezo.base.domain.ads.InterstitialSettings
import fr.teldezo.base.view.interstitial.InterstitialActivityArgs.Companion.INTERSTITIAL_AD
import fr.teldezo.base.view.interstitial.InterstitialActivityArgs.Companion.INTERSTITIAL_SETTINGS

fun Context.interstitialActivityIntent(
    interstitialSettings: InterstitialSettings,
    ads: Ads
) =
    Intent(this, InterstitialActivity::class.java).apply {
        putExtra(INTERSTITIAL_AD, ads)
        putExtra(INTERSTITIAL_SETTINGS, interstitialSettings)
    }
