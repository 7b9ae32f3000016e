/*
 * Loads three video rows for one category and exposes them as LiveData states. Each signal on
 * fetchRows runs three repository queries for lives, replays and videos, each ordered by event
 * date descending and carrying the category id. The results are zipped into one HomeTvSuccess,
 * preceded by Loading and replaced by Error on failure. The chain is subscribed in init before
 * fetchHomeRows fires, because a PublishSubject drops items sent before subscription.
 */
package fr.teldezo.cmin.ui.views.category

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import fr.teldezo.base.arch.BaseViewModel
import fr.teldezo.base.data.VideoRepository
import fr.teldezo.base.domain.BaseState
import fr.teldezo.base.domain.ErrorHandler
import fr.teldezo.base.domain.TvRow
import fr.teldezo.base.domain.category.Category
import fr.teldezo.base.domain.command.ORDER
import fr.teldezo.base.domain.command.ORDER_BY
import fr.teldezo.base.domain.command.VideoCommand
import fr.teldezo.base.domain.command.VideoQueryMap
import fr.teldezo.base.domain.video.VideoList

import io.reactivex.Single
import io.reactivex.observers.DisposableObserver
import io.reactivex.subjects.PublishSubject

class CategoryViewModel(
    private val category: Category,
    private val videoRepository: VideoRepository
) : BaseViewModel() {

    /**
     * Each onNext starts a new fetch; with flatMap, overlapping fetches interleave instead of
     * cancelling each other.
     */
    private val fetchRows = PublishSubject.create<Unit>()
    private val mutableState = MutableLiveData<BaseState>()
    val state: LiveData<BaseState>
        get() = mutableState

    private inner class HomeTvSubscriber : DisposableObserver<BaseState>() {
        override fun onNext(t: BaseState) {
            // postValue accepts emissions from any thread; several posts before the main thread
            // runs collapse to the last one.
            mutableState.postValue(t)
        }

        override fun onError(e: Throwable) {
            // Reached only if the outer stream fails, since inner query errors are already turned
            // into Error by onErrorReturn.
            mutableState.postValue(BaseState.Error(ErrorHandler()))
        }

        override fun onComplete() {}
    }

    init {
        val categoryDisposable = fetchRows.flatMap {
            val fetchLastLives =
                videoRepository.fetchLivesAndIncomingLive(
                    VideoCommand.Live(VideoQueryMap(ORDER.DESC.value, ORDER_BY.EVENT_DATE.value, 10, category.id)),
                    false
                )

            val fetchLastReplays =
                videoRepository.fetchLastReplay(
                    VideoCommand.Replay(VideoQueryMap(ORDER.DESC.value, ORDER_BY.EVENT_DATE.value, 10, category.id)),
                    false
                )

            val fetchLastVideos =
                videoRepository.fetchLastVideos(
                    VideoCommand.Video(VideoQueryMap(ORDER.DESC.value, ORDER_BY.EVENT_DATE.value, 10, category.id)),
                    false
                )
            // zip waits for all three queries; if any one fails, the whole result becomes Error
            // and no partial rows are shown.
            Single.zip(fetchLastLives, fetchLastReplays, fetchLastVideos) { liveList: VideoList,
                                                     replayList: VideoList,
                                                     videoList: VideoList ->
                listOf(TvRow.AllLives(1, liveList), TvRow.Replays(2, replayList), TvRow.Videos(3, videoList))
            }
                .toObservable()
                .map { BaseState.HomeTvSuccess(it) as BaseState }
                .onErrorReturn { BaseState.Error(ErrorHandler()) }
                .startWith(BaseState.Loading)
        }.subscribeWith(HomeTvSubscriber())
        // The subscription is handed to BaseViewModel's launch.
        launch(categoryDisposable)

        // This must come after the subscription above, or the first signal would be lost.
        fetchHomeRows()
    }

    private fun fetchHomeRows() {
        fetchRows.onNext(Unit)
    }
}
