/*
 * Answers each getAd request by fetching an interstitial from the repository. It posts
 * InterstitialSuccess with the settings and ad, or Error if the fetch fails.
 */
package fr.teldezo.base.view.interstitial

import fr.teldezo.base.data.VideoRepository
import fr.teldezo.base.domain.BaseState
import fr.teldezo.base.domain.ErrorHandler

class InterstitialViewModelImpl(
    videoRepository: VideoRepository
) : InterstitialViewModel() {
    init {
        val disposable = ad.flatMap { settings ->
            videoRepository.getInterstitialAd()
                .toObservable()
                .map<BaseState> {
                    BaseState.InterstitialSuccess(settings, it)
                }.onErrorReturn {
                    BaseState.Error(ErrorHandler())
                }
        }
            .subscribe {
                mutableAdState.postValue(it)
            }

        launch(disposable)
    }
}
