/*
 * Base view model where getAd pushes ad settings into a PublishSubject that subclasses subscribe
 * to. Each request is turned into a state that is published through the read-only adState.
 */
package fr.teldezo.base.view.interstitial

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import fr.teldezo.base.arch.BaseViewModel
import fr.teldezo.base.domain.BaseState
import fr.teldezo.base.domain.ads.AdsSettings
import io.reactivex.subjects.PublishSubject

open class InterstitialViewModel : BaseViewModel() {

    protected val ad = PublishSubject.create<AdsSettings>()
    protected val mutableAdState = MutableLiveData<BaseState>()

    val adState: LiveData<BaseState>
        get() = mutableAdState

    fun getAd(adsSettings: AdsSettings) = ad.onNext(adsSettings)


}
