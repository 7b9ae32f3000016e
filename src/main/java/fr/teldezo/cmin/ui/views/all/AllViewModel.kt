/*
 * Loads, for one video kind, the latest videos of every channel and exposes them as rows through
 * state. A PublishSubject triggers loading: each emission fetches the channel list, runs one query
 * per channel, zips the results into one row per channel plus a final channels row, and emits
 * Loading and then success, NotUpToDate or Error. The chain is subscribed once in init and handed
 * to launch, then triggered at once, so creating the view model starts the first load.
 * HomeTvSubscriber posts each state to LiveData, so values may come from any thread.
 */
package fr.teldezo.cmin.ui.views.all

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import fr.teldezo.base.arch.BaseViewModel
import fr.teldezo.base.data.VideoRepository
import fr.teldezo.base.domain.BaseState
import fr.teldezo.base.domain.ErrorHandler
import fr.teldezo.base.domain.ServiceError
import fr.teldezo.base.domain.TvRow
import fr.teldezo.base.domain.command.ORDER
import fr.teldezo.base.domain.command.ORDER_BY
import fr.teldezo.base.domain.command.VIDEO_TYPE
import fr.teldezo.base.domain.command.VideoCommand
import fr.teldezo.base.domain.command.VideoQueryMap
import fr.teldezo.base.domain.video.VideoList
import io.reactivex.Observable
import io.reactivex.observers.DisposableObserver
import io.reactivex.subjects.PublishSubject

class AllViewModel(
    private val videoType: VIDEO_TYPE,
    private val videoRepository: VideoRepository
) : BaseViewModel() {

    private val mutableState = MutableLiveData<BaseState>()
    val state: LiveData<BaseState>
        get() = mutableState

    /**
     * Each onNext starts a fresh load; flatMap lets loads overlap instead of cancelling earlier
     * ones.
     */
    private val fetchRows = PublishSubject.create<Unit>()

    init {
        fetchRows
            .flatMap {
                videoRepository.fetchChannels()
                    .toObservable()
                    .flatMap { channelList ->
                        channelList.items.map { channel ->
                            val queryMap = VideoQueryMap(
                                order = ORDER.DESC.value,
                                orderBy = ORDER_BY.EVENT_DATE.value,
                                limit = 10,
                                channel = channel.id
                            )

                            // REPLAY and VIDEO each have their own endpoint; every other type,
                            // LIVE included, fetches lives and incoming lives, and no ads are
                            // mixed in.
                            when (videoType) {
                                VIDEO_TYPE.REPLAY ->
                                    videoRepository.fetchLastReplay(
                                        command = VideoCommand.Replay(queryMap),
                                        withAds = false
                                    )
                                VIDEO_TYPE.VIDEO ->
                                    videoRepository.fetchLastVideos(
                                        command = VideoCommand.Video(queryMap),
                                        withAds = false
                                    )
                                else ->
                                    videoRepository.fetchLivesAndIncomingLive(
                                        command = VideoCommand.Live(queryMap),
                                        withAds = false
                                    )
                            }
                                .toObservable()
                        }.let {
                            // zip waits for every channel query and keeps list order, so index i
                            // matches channel i, and one failing query fails the whole zip. A
                            // row's channel comes from its first video and is null when the row is
                            // empty. With no channels, zip of no sources completes without
                            // emitting, so only Loading is posted.
                            Observable.zip(it) { videoListArray ->
                                videoListArray
                                    .mapIndexed { index, videoList ->
                                        TvRow.Videos(
                                            p = index,
                                            l = videoList as VideoList,
                                            channel = videoList.items.firstOrNull()?.channel
                                        )
                                    }
                                    .toMutableList<TvRow>()
                                    .apply {
                                        // Appended after the video rows with index size + 1: with
                                        // three channels the video rows take indices 0 to 2, size
                                        // is 3, and the channels row gets 4.
                                        this.add(
                                            TvRow.Channels(
                                                this.size + 1,
                                                channelList
                                            )
                                        )
                                    }
                            }
                        }
                    }
                    .map {
                        // Cast to BaseState so the stream also accepts the Error and Loading
                        // values added below.
                        BaseState.HomeTvSuccess(
                            it
                        ) as BaseState
                    }
                    .onErrorReturn {
                        // Turns any failure of this load into a state inside the inner stream, so
                        // the outer fetchRows subscription survives for later triggers and these
                        // errors never reach HomeTvSubscriber.onError: ServiceError.NotUpToDate
                        // becomes NotUpToDate, which opens the update screen, anything else Error.
                        if (it == ServiceError.NotUpToDate) BaseState.NotUpToDate(
                            ErrorHandler()
                        ) else BaseState.Error(
                            ErrorHandler()
                        )
                    }
                    .startWith(BaseState.Loading)
            }
            .subscribeWith(HomeTvSubscriber())
            .let { launch(it) }

        // Triggered only after subscribing, because a PublishSubject drops items emitted before it
        // has a subscriber.
        fetchHomeRows()
    }

    private fun fetchHomeRows() {
        fetchRows.onNext(Unit)
    }

    private inner class HomeTvSubscriber : DisposableObserver<BaseState>() {

        override fun onNext(t: BaseState) {
            // postValue rather than setValue because the repository streams may emit off the main
            // thread; if several values are posted before delivery, only the latest reaches
            // observers.
            mutableState.postValue(t)
        }

        override fun onError(e: Throwable) {
            mutableState.postValue(when (e) {
                // ServiceError.NotUpToDate becomes NotUpToDate, which the fragment turns into the
                // update screen; any other error becomes Error, and the subscription ends either
                // way.
                ServiceError.NotUpToDate -> BaseState.NotUpToDate(ErrorHandler())
                else -> BaseState.Error(ErrorHandler())
            })
        }

        override fun onComplete() = Unit
    }
}
