/*
 * Turns video ids into related-video screen states. getRelatedVideo pushes an id into a subject.
 * The init pipeline fetches related videos for each id and maps the result to a success,
 * not-up-to-date or error state. An inner observer posts each state to LiveData for the view.
 */
package fr.teldezo.cmin.ui.views.details

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import fr.teldezo.base.arch.BaseViewModel
import fr.teldezo.base.data.VideoRepository
import fr.teldezo.base.domain.BaseState
import fr.teldezo.base.domain.ErrorHandler
import fr.teldezo.base.domain.ServiceError
import fr.teldezo.base.domain.TvRow
import io.reactivex.observers.DisposableObserver
import io.reactivex.subjects.PublishSubject

class TvDetailsViewModel(private val videoRepository: VideoRepository): BaseViewModel() {
    private val mutableState = MutableLiveData<BaseState>()
    val state: LiveData<BaseState>
        get() = mutableState

    private val fetchRelated: PublishSubject<String> = PublishSubject.create()
    init {
        // flatMap lets fetches overlap, so results for successive ids can arrive out of order.
        // onErrorReturn keeps one failed fetch from ending the whole stream.
        launch(fetchRelated
            .flatMap { videoId ->
                videoRepository.fetchRelatedVideos(videoId)
                    .toObservable()
                    .map<BaseState> { videos ->
                        BaseState.HomeTvSuccess(listOf(TvRow.Related(1, videos)))
                    }
                    .onErrorReturn { if (it == ServiceError.NotUpToDate) BaseState.NotUpToDate(ErrorHandler()) else BaseState.Error(ErrorHandler()) }
            }
            .subscribeWith(RelatedObserver()))
    }

    fun getRelatedVideo(id: String) {
        fetchRelated.onNext(id)
    }

    private inner class RelatedObserver : DisposableObserver<BaseState>() {
        override fun onComplete() {
        }

        override fun onNext(t: BaseState) {
            mutableState.postValue(t)
        }

        /**
         * Runs only if the stream itself fails, since per-fetch errors are already converted;
         * afterwards later ids produce no state.
         */
        override fun onError(e: Throwable) {
            if (e == ServiceError.NotUpToDate) mutableState.postValue(BaseState.NotUpToDate(ErrorHandler()))
            else mutableState.postValue(BaseState.Error(ErrorHandler()))
        }
    }
}
