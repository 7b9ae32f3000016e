/*
 * Drives the language-choice screen, where fetchLanguages and refreshTranslations each push a
 * signal into their own subject, and the subscriptions built in init turn every signal into a
 * repository request. Each request posts a loading state when subscribed, then a success or an
 * error state, all through postValue on state. Errors are turned into states inside the inner
 * stream, so the outer subscription stays alive for later signals. The translation chain also
 * fetches the Firebase instance token and posts it to the repository once the translations have
 * loaded.
 */
package fr.teldezo.cminchartres.views.contact.language

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.google.firebase.iid.FirebaseInstanceId

import fr.teldezo.base.arch.BaseViewModel
import fr.teldezo.base.data.VideoRepository
import fr.teldezo.base.domain.BaseState
import fr.teldezo.base.domain.ErrorHandler
import fr.teldezo.base.domain.ServiceError
import fr.teldezo.base.domain.language.ApiLanguage

import io.reactivex.Single
import io.reactivex.observers.DisposableObserver
import io.reactivex.subjects.PublishSubject

class ChooseLanguageActivityViewModel(private val videoRepository: VideoRepository) : BaseViewModel() {

    var languageChoosen: ApiLanguage? = null

    /**
     * These are the signal sources, and each onNext starts exactly one request through the flatMap
     * chains that init wires up.
     */
    private val getLanguages: PublishSubject<Unit> = PublishSubject.create()
    private val getTranslations: PublishSubject<Unit> = PublishSubject.create()
    private val mutableState: MutableLiveData<BaseState> = MutableLiveData()

    val state: LiveData<BaseState>
        get() = mutableState

    /**
     * The subscriptions must exist before any fetch call, because a PublishSubject drops items
     * that are emitted while it has no subscriber.
     */
    init {
        setupLanguageSubscription()
        setupTranslationRefresh()
    }

    fun fetchLanguages() {
        getLanguages.onNext(Unit)
    }

    fun refreshTranslations() {
        getTranslations.onNext(Unit)
    }

    private fun setupLanguageSubscription() {
        val d = getLanguages
                .flatMap {
                    // Errors are caught on this inner observable, so a failed request emits one
                    // error state and completes rather than ending the outer getLanguages stream.
                    videoRepository.getLanguages()
                            .toObservable()
                            .doOnSubscribe { mutableState.postValue(BaseState.LanguageLoading) }
                            .map<BaseState> { BaseState.LanguagesSuccess(it.languages) }
                            .onErrorReturn { throwable ->
                                // An authentication failure clears the stored preferences before reporting
                                if (throwable is ServiceError.AuthenticationError) {
                                    videoRepository.resetPreference()
                                }
                                (throwable as? ServiceError.ClientError)?.let { handleError(it) } ?: BaseState.Error(ErrorHandler())
                            }
                }
                .subscribeWith(LanguageSubscriber())
        launch(d)
    }

    private fun setupTranslationRefresh() {
        val d = getTranslations
                .flatMap {
                    // The loading state is posted on subscribe, before the network call starts, so
                    // the UI sees it first.
                    videoRepository.getTranslations()
                            .toObservable()
                            .doOnSubscribe { mutableState.postValue(BaseState.TranslationLoading) }
                            .flatMap {
                                // This runs only after the translations arrive. A failed token
                                // post is mapped to false, so the chain still reports
                                // TranslationSuccess, while a failure to obtain the token itself
                                // reaches onErrorReturn below.
                                firebase()
                                        .toObservable()
                                        .flatMap { videoRepository.postFirebaseToken(it).toObservable().map { true }.onErrorReturn { false } }
                            }
                            .map<BaseState> { BaseState.TranslationSuccess }
                            .onErrorReturn { throwable ->
                                // An authentication failure clears the stored preferences before reporting
                                if (throwable is ServiceError.AuthenticationError) {
                                    videoRepository.resetPreference()
                                }
                                (throwable as? ServiceError.ClientError)?.let { handleError(it) } ?: BaseState.Error(ErrorHandler())
                            }
                }
                .subscribeWith(LanguageSubscriber())
        launch(d)
    }

    /**
     * Wraps the asynchronous Firebase task in a Single: an unsuccessful task or a null token emits
     * a plain Error, and otherwise the token string is emitted.
     */
    private fun firebase(): Single<String> = Single.create { subscriber ->
        FirebaseInstanceId.getInstance().instanceId
                .addOnCompleteListener { task ->
                    if (task.isSuccessful.not()) {
                        subscriber.onError(Error())
                        return@addOnCompleteListener
                    }
                    task.result?.token
                            ?.let { token ->
                                subscriber.onSuccess(token)
                            } ?: subscriber.onError(Error())
                }
    }

    /**
     * Only AuthenticationError yields DisconnectState; every other service error becomes a generic
     * Error state.
     */
    private fun handleError(error: ServiceError): BaseState = when (error) {

        is ServiceError.AuthenticationError -> {
            BaseState.DisconnectState
        }
        is ServiceError.ServerError -> {
            BaseState.Error(ErrorHandler())
        }
        else -> {
            BaseState.Error(ErrorHandler())
        }
    }

    /**
     * Forwards each state to the LiveData. If an error does reach this observer, the subject
     * subscription ends and a generic Error is posted.
     */
    private inner class LanguageSubscriber : DisposableObserver<BaseState>() {

        override fun onNext(t: BaseState) {
            mutableState.postValue(t)
        }

        override fun onError(e: Throwable) {
            mutableState.postValue(BaseState.Error(ErrorHandler()))
        }

        override fun onComplete() {}
    }
}
