/*
 * initRemoteConfig starts a load whose result arrives through getObservable. The getters return
 * the home and ads settings.
 */
package fr.teldezo.base.domain

import fr.teldezo.base.domain.ads.AdsSettings
import fr.teldezo.base.domain.config.HomeConfig

import io.reactivex.Observable

interface RemoteConfig {
    fun getHomeConfig(): HomeConfig
    fun getAdsInformation(): AdsSettings
    fun getObservable(): Observable<RemoteConfigState>
    fun initRemoteConfig()
}
