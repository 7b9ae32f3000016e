/*
 * Turns disconnect requests into a stream of screen states and exposes the stored profile. Each
 * disconnect() call pushes into a subject. The init chain maps every push to a repository
 * disconnect, emitting Loading first and then a success or error state. DisconnectSubscriber posts
 * these states to stateDisconnect.
 */
package fr.teldezo.cminchartres.views.account.my_account

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import fr.teldezo.base.arch.BaseViewModel
import fr.teldezo.base.data.VideoRepository
import fr.teldezo.base.domain.BaseState
import fr.teldezo.base.domain.ErrorHandler
import fr.teldezo.base.domain.ServiceError
import fr.teldezo.base.domain.user.my_account.AppProfile
import io.reactivex.observers.DisposableObserver
import io.reactivex.subjects.PublishSubject

class MyAccountActivityViewModel(private val videoRepository: VideoRepository) : BaseViewModel() {

    private val disconnect: PublishSubject<Boolean> = PublishSubject.create()

    private val mutableStateDisconnect = MutableLiveData<BaseState>()
    val stateDisconnect: LiveData<BaseState>
        get() = mutableStateDisconnect

    private val mutableStateProfile = MutableLiveData<BaseState>()
    val stateProfile: LiveData<BaseState>
        get() = mutableStateProfile

    private val _localProfile = MutableLiveData<AppProfile>()
    val localProfile: LiveData<AppProfile>
        get() = _localProfile

    init {
        launch(
            disconnect
                .flatMap { videoRepository.disconnect()
                    .toObservable()
                    .map { BaseState.MyAccountDisconnectSuccess as BaseState }
                    .onErrorReturn {
                        videoRepository.resetPreference()
                        BaseState.MyAccountDisconnectError(ErrorHandler())
                    }
                    .startWith(BaseState.Loading) }
                .subscribeWith(DisconnectSubscriber())
        )
    }

    fun refreshLocalProfile() {
        _localProfile.postValue(videoRepository.appProfile)
    }

    fun disconnect() {
        disconnect.onNext(true)
    }

    private inner class DisconnectSubscriber: DisposableObserver<BaseState>() {
        override fun onComplete() {
        }

        override fun onNext(t: BaseState) {
            mutableStateDisconnect.postValue(t)
        }

        /**
         * Reached only for errors not caught inside flatMap. After it the subscription ends, and
         * later disconnect() calls produce no state.
         */
        override fun onError(e: Throwable) {
            if (e is ServiceError.NotUpToDate) {
                mutableStateDisconnect.postValue(BaseState.NotUpToDate(ErrorHandler()))
            }else {
                mutableStateDisconnect.postValue(BaseState.Error(ErrorHandler()))
            }
        }
    }
}
