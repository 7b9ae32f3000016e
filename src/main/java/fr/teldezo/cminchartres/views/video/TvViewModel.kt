/*
 * Turns requests for the TV stream and for single videos into BaseState values published on one
 * LiveData for the screen. getTV and getVideoById push onto two PublishSubjects. Each subject is
 * flat-mapped in init to a repository call that emits Loading first, then a success or error
 * state. Both chains post through TVSubscriber to the same mutableState, so whichever load answers
 * last decides what state shows. An outdated-app error goes to mutableNotUpToDateState as well as
 * to state.
 */
package fr.teldezo.cminchartres.views.video

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import fr.teldezo.base.arch.BaseViewModel
import fr.teldezo.base.data.VideoRepository
import fr.teldezo.base.domain.BaseState
import fr.teldezo.base.domain.ErrorHandler
import fr.teldezo.base.domain.ServiceError
import io.reactivex.observers.DisposableObserver
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class TvViewModel(private val videoRepository: VideoRepository) :
    BaseViewModel() {
    /**
     * Each Unit pushed here starts one getTV24 request; nothing reads the value itself.
     */
    private val loadEndless = PublishSubject.create<Unit>()
    private val mutableState: MutableLiveData<BaseState> = MutableLiveData()
    /**
     * Carries the ids given to getVideoById into the by-id load chain.
     */
    private val loadById = PublishSubject.create<Int>()

    val state: LiveData<BaseState>
        get() = mutableState

    init {
        checkApiVersion()
        // flatMap keeps every inner load running, so two quick getTV calls give two Loading states
        // and two results, posted in the order they arrive.
        loadEndless.flatMap {
            videoRepository.getTV24().toObservable()
                .map<BaseState> {
                    BaseState.TVSuccess(it)
                }
                .onErrorReturn {
                    // Errors become states inside the inner chain, so the outer subscription never
                    // ends and later getTV calls still load; NotUpToDate is reported both to the
                    // shared not-up-to-date LiveData and to state.
                    when (it) {
                        is ServiceError.NotUpToDate -> {
                            mutableNotUpToDateState
                                .postValue(BaseState.NotUpToDate(ErrorHandler()))
                            BaseState.NotUpToDate(ErrorHandler())
                        }
                        else -> BaseState.Error(ErrorHandler())
                    }
                }
                .startWith(BaseState.Loading)
        }.subscribeWith(TVSubscriber())
            .also { launch(it) }

        loadById.flatMap { videoId ->
            videoRepository.fetchVideoById(videoId).toObservable()
                .map<BaseState> { BaseState.VideoByIdSuccess(it) }
                .onErrorReturn {
                    // Same mapping as the TV load, except that ServiceError.ClientError gets its
                    // own ClientError state instead of the generic Error.
                    when (it) {
                        is ServiceError.NotUpToDate -> {
                            mutableNotUpToDateState.postValue(BaseState.NotUpToDate(ErrorHandler()))
                            BaseState.NotUpToDate(ErrorHandler())
                        }
                        is ServiceError.ClientError -> BaseState.ClientError(ErrorHandler())
                        else -> BaseState.Error(ErrorHandler())
                    }
                }
                .startWith(BaseState.Loading)
        }.subscribeWith(TVSubscriber())
            .also { launch(it) }
    }

    private fun checkApiVersion() {
        // The version check runs independently of the TV and video loads; only an outdated app is
        // posted to their state, since postValue keeps just the last pending value and any other
        // result of the check could replace a load's state before the screen sees it.
        GlobalScope.launch(Dispatchers.IO) {
            videoRepository.checkApiVersion()
                .toObservable()
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .map<BaseState> { BaseState.TranslationSuccess }
                .onErrorReturn {
                    when (it) {
                        is ServiceError.NotUpToDate -> {
                            mutableNotUpToDateState.postValue(BaseState.NotUpToDate(ErrorHandler()))
                            BaseState.NotUpToDate(ErrorHandler())
                        }
                        else -> BaseState.Error(ErrorHandler())
                    }
                }.subscribe {
                    if (it is BaseState.NotUpToDate) mutableState.postValue(it)
                }
        }
    }

    fun getTV() {
        // Each call starts one fresh TV request through the loadEndless chain.
        loadEndless.onNext(Unit)
    }

    fun getVideoById(id: Int) {
        loadById.onNext(id)
    }

    /**
     * Forwards states with postValue, so it can run off the main thread; only the last value
     * posted before the main thread runs is delivered, so a Loading followed at once by a success
     * may show only the success.
     */
    private inner class TVSubscriber : DisposableObserver<BaseState>() {
        override fun onComplete() {
        }

        override fun onNext(t: BaseState) {
            mutableState.postValue(t)
        }

        /**
         * Reached only when an error gets past onErrorReturn; for any error, state receives a
         * generic Error, and NotUpToDate is also posted to mutableNotUpToDateState.
         */
        override fun onError(e: Throwable) {
            when (e) {
                is ServiceError.NotUpToDate -> {
                    mutableNotUpToDateState.postValue(BaseState.NotUpToDate(ErrorHandler()))
                    BaseState.NotUpToDate(ErrorHandler())
                }
                is ServiceError.ClientError -> BaseState.ClientError(ErrorHandler())
                else -> BaseState.Error(ErrorHandler())
            }.also {
                mutableState.postValue(BaseState.Error(ErrorHandler(null, null)))
            }
        }
    }
}
