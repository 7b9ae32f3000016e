/*
 * A RemoteConfig with fixed values and no fetching. Home rows are empty, every ad setting is 1,
 * and the observable fails at once with IllegalArgumentException, so no state is ever emitted.
 */
package fr.teldezo.base.domain

import fr.teldezo.base.domain.ads.AdsSettings
import fr.teldezo.base.domain.ads.InterstitialSettings
import fr.teldezo.base.domain.ads.VideoImageSettings
import fr.teldezo.base.domain.config.HomeConfig

import io.reactivex.Observable

class TvRemoteConfig : RemoteConfig {

    override fun getHomeConfig(): HomeConfig = HomeConfig(emptyList())

    override fun getAdsInformation(): AdsSettings = AdsSettings(VideoImageSettings(1), InterstitialSettings(1, 1, 1))

    override fun getObservable(): Observable<RemoteConfigState> = Observable.error(IllegalArgumentException())

    override fun initRemoteConfig() {}
}
