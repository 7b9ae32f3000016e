package fr.teldezo.base.domain.cms

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import fr.teldezo.base.arch.BaseViewModel
import fr.teldezo.base.data.VideoRepository
import fr.teldezo.base.domain.BaseState
import fr.teldezo.base.domain.ErrorHandler
import fr.teldezo.base.domain.contact.CMSType
import io.reactivex.observers.DisposableObserver
import io.reactivex.subjects.PublishSubject

class CMSViewModel(
        private val videoRepository: VideoRepository
) : BaseViewModel() {

    private val load = PublishSubject.create<CMSType>()
    private val mutableState = MutableLiveData<BaseState>()

    init {
        // One long-lived chain; each getCMS call pushes a type through load and emits Loading then
        // CMSSuccess.
        launch(
                load.flatMap {
                    // flatMap keeps earlier requests running, so overlapping calls may post
                    // results out of order. A failed request becomes an Error state here, so the
                    // chain lives on for later calls.
                    videoRepository.getCMS(it)
                            .toObservable()
                            .map { content -> BaseState.CMSSuccess(content) as BaseState }
                            .onErrorReturn { BaseState.Error(ErrorHandler(null, null)) }
                            .startWith(BaseState.Loading)
                }.subscribeWith(CMSStateSubscriber())
        )
    }

    val state: LiveData<BaseState>
        get() = mutableState

    fun getCMS(type: CMSType) = load.onNext(type)

    private inner class CMSStateSubscriber : DisposableObserver<BaseState>() {
        override fun onNext(t: BaseState) {
            // postValue lets emissions from any thread reach the LiveData; quick successive values
            // may merge into the last one.
            mutableState.postValue(t)
        }

        // Reached only if the chain itself fails, which ends it; no error detail is passed on.
        override fun onError(e: Throwable) = mutableState.postValue(
                BaseState.Error(
                        ErrorHandler(null, null)
                )
        )

        override fun onComplete() {

        }

    }

}
