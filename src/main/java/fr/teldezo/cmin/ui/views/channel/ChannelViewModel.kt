/*
 * Loads a channel's home rows whenever fetchRows emits: four repository requests for lives,
 * replays, videos and categories run as Singles, are zipped into four ordered TvRows and turned
 * into BaseState values. Each trigger emits Loading first, then HomeTvSuccess, NotUpToDate or
 * Error, and HomeTvSubscriber posts every state to the LiveData the fragment observes. The chain is
 * subscribed in init and the first fetch fires right after, so loading starts as soon as the view
 * model is created.
 */
package fr.teldezo.cmin.ui.views.channel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import fr.teldezo.base.arch.BaseViewModel
import fr.teldezo.base.data.VideoRepository
import fr.teldezo.base.domain.BaseState
import fr.teldezo.base.domain.ErrorHandler
import fr.teldezo.base.domain.ServiceError
import fr.teldezo.base.domain.TvRow
import fr.teldezo.base.domain.category.CategoryList
import fr.teldezo.base.domain.channel.Channel
import fr.teldezo.base.domain.command.ORDER
import fr.teldezo.base.domain.command.ORDER_BY
import fr.teldezo.base.domain.command.VideoCommand
import fr.teldezo.base.domain.command.VideoQueryMap
import fr.teldezo.base.domain.video.VideoList
import io.reactivex.Single
import io.reactivex.functions.Function4
import io.reactivex.observers.DisposableObserver
import io.reactivex.subjects.PublishSubject

class ChannelViewModel(private val channel: Channel,
                       private val videoRepository: VideoRepository) : BaseViewModel() {

    /**
     * Trigger stream; each emission starts a new fetch through flatMap, and because a
     * PublishSubject keeps no value, emissions sent before subscription are lost.
     */
    private val fetchRows: PublishSubject<Unit> = PublishSubject.create()

    private val mutableState = MutableLiveData<BaseState>()
    val state: LiveData<BaseState>
        get() = mutableState

    init {
        launch(fetchRows.flatMap {
            val live = videoRepository.fetchLivesAndIncomingLive(
                VideoCommand.Live(
                    map = VideoQueryMap(
                        channel = channel.id,
                        orderBy = ORDER_BY.EVENT_DATE.value,
                        order = ORDER.DESC.value,
                        limit = 10
                    )
                ),
                false
            )
            // A null channel id throws inside the flatMap mapper, which RxJava routes to
            // HomeTvSubscriber.onError, and that ends the trigger stream.
            val categories = videoRepository.fetchCategories(channel.id!!)

            val replay = videoRepository.fetchLastReplay(
                    VideoCommand.Replay(
                            map = VideoQueryMap(
                                    channel = channel.id,
                                    orderBy = ORDER_BY.EVENT_DATE.value,
                                    order = ORDER.DESC.value,
                                    limit = 10
                            )
                    ),
                    false
            )

            val videos = videoRepository.fetchLastVideos(
                    VideoCommand.Video(
                            map = VideoQueryMap(
                                    channel = channel.id,
                                    orderBy = ORDER_BY.EVENT_DATE.value,
                                    order = ORDER.DESC.value,
                                    limit = 10
                            )
                    ),
                    false
            )

            // zip waits for all four results and fails if any one fails; that failure becomes
            // BaseState.NotUpToDate or BaseState.Error inside this inner stream, so the outer
            // subscription stays open for later triggers.
            Single.zip(
                live, replay, videos,
                categories,
                Function4 { liveList: VideoList, replayList: VideoList, videoList: VideoList, categoriesList: CategoryList ->
                    listOf(
                        TvRow.Category(p = 1, list = categoriesList),
                        TvRow.AllLives(p = 2, l = liveList),
                        TvRow.Replays(p = 3, l = replayList),
                        TvRow.Videos(p = 4, l = videoList)
                    )
                }
            ).toObservable()
                .map { BaseState.HomeTvSuccess(it) as BaseState }
                .onErrorReturn { if (it == ServiceError.NotUpToDate) BaseState.NotUpToDate(ErrorHandler()) else BaseState.Error(ErrorHandler()) }
                .startWith(BaseState.Loading)
        }.subscribeWith(HomeTvSubscriber()))

        // Must follow the subscription above, or this first trigger would be dropped.
        fetchHomeRows()
    }

    private fun fetchHomeRows() = fetchRows.onNext(Unit)

    private inner class HomeTvSubscriber : DisposableObserver<BaseState>() {
        override fun onNext(t: BaseState) {
            mutableState.postValue(t)
        }

        override fun onError(e: Throwable) {
            mutableState.postValue(
                if (e == ServiceError.NotUpToDate) {
                    BaseState.NotUpToDate(ErrorHandler())
                } else {
                    BaseState.Error(ErrorHandler())
                }
            )
        }

        override fun onComplete() {
            // No op
        }
    }
}
