/*
 * Counts calls and runs the callback whenever the count is a multiple of the interstitial
 * frequency; a frequency of zero never runs it.
 */
package fr.teldezo.base.utils

import fr.teldezo.base.domain.ads.AdsSettings

/**
 * Shows interstitial on specific [AdsSettings.interstitial.frequency]
 */
class InterstitialManager(
    private val adsSettings: AdsSettings
) {
    private var counter = 0

    fun increment(call: (adsSettings: AdsSettings) -> Unit): Unit {
        // The count wraps from 100 back to 1; with frequency 25 the callback runs on calls 25, 50,
        // 75 and 100.
        if(counter == 100) {
            counter = 1
        } else {
            counter++
        }

        if(shouldDisplayInterstitial()) {
            call(adsSettings)
        }
    }

    private fun shouldDisplayInterstitial() =
        counter != 0
            && adsSettings.interstitial.frequency.toInt() != 0
            && counter % adsSettings.interstitial.frequency.toInt() == 0

}
