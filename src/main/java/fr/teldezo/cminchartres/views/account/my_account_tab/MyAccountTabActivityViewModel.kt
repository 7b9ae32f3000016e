/*
 * Runs the disconnect request and exposes the locally stored profile. Each disconnect() call
 * pushes into a subject, and flatMap starts one repository disconnect per push. Each push emits
 * Loading first, then success, or, on failure, resets preferences and emits a disconnect error.
 * DisconnectSubscriber posts every state to stateDisconnect. The stored profile is posted
 * separately to localProfile.
 */
package fr.teldezo.cminchartres.views.account.my_account_tab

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

class MyAccountTabActivityViewModel(private val videoRepository: VideoRepository) : BaseViewModel() {
    private val disconnect: PublishSubject<Boolean> = PublishSubject.create()

    private val mutableStateDisconnect = MutableLiveData<BaseState>()
    val stateDisconnect: LiveData<BaseState>
        get() = mutableStateDisconnect

    private val mutableStateProfile = MutableLiveData<BaseState>()
    val stateProfile: LiveData<BaseState>
        get() = mutableStateProfile

    private val _localProfile = MutableLiveData<AppProfile>()
    val localProfile : LiveData<AppProfile>
        get() = _localProfile

    init {
        // Because onErrorReturn turns inner failures into states, the outer stream keeps running
        // for later pushes.
        launch(disconnect.flatMap {
            videoRepository.disconnect().toObservable()
                .map<BaseState> { BaseState.MyAccountDisconnectSuccess }
                .onErrorReturn { videoRepository.resetPreference(); BaseState.MyAccountDisconnectError(ErrorHandler()) }
                .startWith(BaseState.Loading)
        }.subscribeWith(DisconnectSubscriber()))
    }

    fun getLocalProfile(){
        // postValue lets this be called from any thread.
        _localProfile.postValue(videoRepository.appProfile)
    }

    fun disconnect() {
        disconnect.onNext(true)
    }

    private inner class DisconnectSubscriber : DisposableObserver<BaseState>() {
        override fun onComplete() {}
        override fun onNext(t: BaseState) {
            mutableStateDisconnect.postValue(t)
        }

        /**
         * This only receives errors that reach the outer stream. NotUpToDate gets its own state,
         * and anything else becomes a generic error.
         */
        override fun onError(e: Throwable) {
            if (e is ServiceError.NotUpToDate) {
                mutableStateDisconnect.postValue(BaseState.NotUpToDate(ErrorHandler()))
            } else {
                mutableStateDisconnect.postValue(BaseState.Error(ErrorHandler()))
            }
        }


    }
}
