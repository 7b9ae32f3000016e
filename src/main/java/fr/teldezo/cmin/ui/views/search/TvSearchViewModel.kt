/*
 * Turns search keywords into BaseState updates for the search screen. search pushes keywords into
 * fetchRows. The stream debounces them, fetches up to ten videos per keyword in descending order,
 * and emits Loading followed by a success or an error. HomeTvSubscriber posts every state to
 * mutableState, which the fragment observes through state.
 */
package fr.teldezo.cmin.ui.views.search

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import fr.teldezo.base.arch.BaseViewModel
import fr.teldezo.base.data.VideoRepository
import fr.teldezo.base.domain.BaseState
import fr.teldezo.base.domain.ErrorHandler
import fr.teldezo.base.domain.ServiceError
import fr.teldezo.base.domain.command.ORDER
import fr.teldezo.base.domain.command.VideoCommand
import fr.teldezo.base.domain.command.VideoQueryMap
import io.reactivex.observers.DisposableObserver
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.TimeUnit

class TvSearchViewModel(private val videoRepository: VideoRepository) : BaseViewModel() {

    private val fetchRows: PublishSubject<String> =
        PublishSubject.create()
    /**
     * The last keyword actually sent for fetching, set inside flatMap; search uses it to skip
     * repeating the same query.
     */
    private var currentSearch: String? = null
    private val mutableState = MutableLiveData<BaseState>()

    val state: LiveData<BaseState>
        get() = mutableState


    init {

        launch(fetchRows
            .debounce(500, TimeUnit.MILLISECONDS)
            .filter { it.isNotEmpty() }
            .flatMap { keyword ->

                currentSearch = keyword

                videoRepository.fetchVideoByKeyword(
                    VideoCommand.All(
                        VideoQueryMap(
                            ORDER.DESC.value,
                            limit = 10,
                            keyword = keyword
                        ), randomAds = false
                    )
                ).toObservable()
                    .map<BaseState> {
                        BaseState.TvSearchSuccess(it.items)
                    }
                    .onErrorReturn {
                        when (it) {
                            ServiceError.NotUpToDate -> BaseState.NotUpToDate(
                                ErrorHandler()
                            )
                            else -> BaseState.Error(ErrorHandler())
                        }
                    }
                    .startWith(BaseState.Loading)
            }.subscribeWith(HomeTvSubscriber())
        )
    }

    fun search(query: String?) {
        // Clearing to null lets the next non-null query be sent even if it matches the previous
        // keyword.
        if (query == null)
            currentSearch = query
        // A query equal to the current search is emptied and then dropped by the filter
        query?.filter {
            query != currentSearch
        }?.also {
            fetchRows.onNext(it)
        }
    }

    private inner class HomeTvSubscriber : DisposableObserver<BaseState>() {

        override fun onComplete() {
        }

        override fun onNext(t: BaseState) {
            // postValue is used because debounce delivers on the RxJava computation scheduler, off
            // the main thread.
            mutableState.postValue(t)
        }

        /**
         * After onError the subscription ends. ServiceError.NotUpToDate becomes NotUpToDate, which
         * makes the fragment open the update screen; anything else becomes Error.
         */
        override fun onError(e: Throwable) {
            mutableState.postValue(
                when (e) {
                    ServiceError.NotUpToDate -> BaseState.NotUpToDate(
                        ErrorHandler()
                    )
                    else -> BaseState.Error(ErrorHandler())
                }
            )
        }
    }
}
