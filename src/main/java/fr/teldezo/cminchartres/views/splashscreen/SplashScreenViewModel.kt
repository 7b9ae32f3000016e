/*
 * Drives the splash screen's startup through two LiveData streams: one for the remote-config state
 * and one for the result of loading translations. On construction it subscribes to the
 * remote-config observable, then starts the config fetch, then loads translations and checks the
 * API version on IO threads. Both pipelines turn failures into state values, so observers get a
 * state rather than an error.
 */
package fr.teldezo.cminchartres.views.splashscreen

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import fr.teldezo.base.arch.BaseViewModel
import fr.teldezo.base.data.VideoRepository
import fr.teldezo.base.domain.BaseState
import fr.teldezo.base.domain.ErrorHandler
import fr.teldezo.base.domain.RemoteConfig
import fr.teldezo.base.domain.RemoteConfigState
import fr.teldezo.base.domain.ServiceError
import fr.teldezo.base.utils.ext.SchedulerProvider
import fr.teldezo.base.utils.ext.with

import io.reactivex.Observable
import io.reactivex.observers.DisposableObserver
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject

import java.util.concurrent.TimeUnit

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class SplashScreenViewModel(
    schedulerProvider: SchedulerProvider,
    remoteConfig: RemoteConfig,
    private val videoRepository: VideoRepository
) : BaseViewModel() {

    private val getTranslations = PublishSubject.create<Unit>()

    private val mutableState = MutableLiveData<RemoteConfigState>()
    fun getState(): LiveData<RemoteConfigState> = mutableState

    private val mutableStateTranslation = MutableLiveData<BaseState>()
    fun getStateTranslation(): LiveData<BaseState> = mutableStateTranslation

    init {
        // Each config value is held back one second. If no value arrives within 30 seconds, the
        // stream switches to Fail, and any error also becomes Fail.
        launch(
            remoteConfig.getObservable()
                .delay(1, TimeUnit.SECONDS)
                .timeout(30, TimeUnit.SECONDS, Observable.just(RemoteConfigState.Fail))
                .with(schedulerProvider)
                .onErrorReturn {
                    RemoteConfigState.Fail
                }
                .doOnError {
                    mutableState.value = RemoteConfigState.Fail
                }
                .subscribe {
                    // This uses setValue, which must run on the main thread, so it depends on
                    // with(schedulerProvider) delivering results there.
                    mutableState.value = it
                }
        )

        remoteConfig.initRemoteConfig()
        getTranslation()
    }

    fun fetchTranslations() {
        getTranslations.onNext(Unit)
    }

    private fun getTranslation() {
        GlobalScope.launch(Dispatchers.IO) {
            // Translations are fetched first, and the API version check runs only after they
            // succeed. The check's own result is dropped and mapped to TranslationSuccess.
            videoRepository.getTranslations()
                    .toObservable()
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .flatMap { videoRepository.checkApiVersion().toObservable() }
                    .map<BaseState> {
                        BaseState.TranslationSuccess
                    }
                    .onErrorReturn {
                        // NotUpToDate from either call yields the NotUpToDate state. Any other
                        // error yields a generic Error, and both states get a fresh ErrorHandler.
                        if (it is ServiceError.NotUpToDate) {
                            BaseState.NotUpToDate(ErrorHandler())
                        } else {
                            BaseState.Error(ErrorHandler())
                        }
                    }
                    .subscribe {
                        // This uses postValue because it runs on an IO thread. Values posted in
                        // quick succession may collapse to the latest one.
                        mutableStateTranslation.postValue(it)
                    }
        }
    }

    /**
     * Applies the same error-to-state mapping as getTranslation and posts from any thread.
     */
    private inner class LanguageSubscriber : DisposableObserver<BaseState>() {

        override fun onComplete() {
        }

        override fun onNext(t: BaseState) {
            mutableStateTranslation.postValue(t)
        }

        override fun onError(e: Throwable) {
            if (e is ServiceError.NotUpToDate) {
                mutableStateTranslation.postValue(BaseState.NotUpToDate(ErrorHandler()))
            } else {
                mutableStateTranslation.postValue(BaseState.Error(ErrorHandler()))
            }
        }
    }
}
