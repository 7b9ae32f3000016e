/*
 * Loads the whole TV home screen in one pass and exposes it as LiveData states. A trigger on
 * fetchRows starts five repository calls: lives, replays and videos (ten each, latest event
 * first), channels, and the TV24 item. Their results are combined into six ordered TvRow entries,
 * the last being a fixed settings row. The stream emits Loading, then either HomeTvSuccess or an
 * error state. The chain is built and subscribed in init, and one trigger fires at once.
 */
package fr.teldezo.cmin.ui.views.home

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import fr.teldezo.base.arch.BaseViewModel
import fr.teldezo.base.data.VideoRepository
import fr.teldezo.base.domain.BaseState
import fr.teldezo.base.domain.ErrorHandler
import fr.teldezo.base.domain.ServiceError
import fr.teldezo.base.domain.TvRow
import fr.teldezo.base.domain.channel.ChannelList
import fr.teldezo.base.domain.command.ORDER
import fr.teldezo.base.domain.command.ORDER_BY
import fr.teldezo.base.domain.command.VideoCommand
import fr.teldezo.base.domain.command.VideoQueryMap
import fr.teldezo.base.domain.contact.CMSType
import fr.teldezo.base.domain.video.Video
import fr.teldezo.base.domain.video.VideoList
import io.reactivex.Single
import io.reactivex.functions.Function5
import io.reactivex.observers.DisposableObserver
import io.reactivex.subjects.PublishSubject

class HomeTvViewModel(private val videoRepository: VideoRepository) : BaseViewModel() {

    /**
     * Written only by the subscriber below; observers read it through state.
     */
    private val mutableState = MutableLiveData<BaseState>()
    val state: LiveData<BaseState> get() = mutableState
    /**
     * Each Unit starts a full reload. flatMap does not cancel an earlier load, so two triggers
     * would post two Loading and two result states.
     */
    private val fetchRows = PublishSubject.create<Unit>()

    /**
     * The combiner numbers the rows 1 to 6 in display order, which differs from request order:
     * channels come second though fetched fourth. Settings holds only LEGAL and CGU and needs no
     * request.
     */
    init {
        // The five requests run as one zip: if any fails, onErrorReturn turns the whole home
        // screen into a single NotUpToDate or Error state, with no partial rows.
        val requestPublisher = fetchRows.flatMap { Single.zip(videoRepository.fetchLivesAndIncomingLive(VideoCommand.Live(VideoQueryMap(order = ORDER.DESC.value, orderBy = ORDER_BY.EVENT_DATE.value, limit = 10)), false),
                videoRepository.fetchLastReplay(VideoCommand.Replay(VideoQueryMap(order = ORDER.DESC.value, orderBy = ORDER_BY.EVENT_DATE.value, limit = 10)), false),
                videoRepository.fetchLastVideos(VideoCommand.Video(VideoQueryMap(order = ORDER.DESC.value, orderBy = ORDER_BY.EVENT_DATE.value, limit = 10)), false),
                videoRepository.fetchChannels(),
                videoRepository.getTV24(), Function5 { liveList: VideoList,
                                                             replayList: VideoList,
                                                             videoList: VideoList,
                                                             quickAccessList: ChannelList,
                                                             tv: Video ->
                    listOf(
                            TvRow.AllLives(1, liveList),
                            TvRow.Channels(2, quickAccessList),
                            TvRow.Replays(3, replayList),
                            TvRow.Videos(4, videoList),
                            TvRow.Tv(5, tv),
                            TvRow.Settings(6, listOf(CMSType.LEGAL, CMSType.CGU))
                    )}).toObservable().map { BaseState.HomeTvSuccess(it) as BaseState }.onErrorReturn { if (it == ServiceError.NotUpToDate) BaseState.NotUpToDate(ErrorHandler()) else BaseState.Error(ErrorHandler()) }.startWith(BaseState.Loading) }
                .subscribeWith(HomeTvSubscriber())

        // Hands the subscribed observer to the base class's launch.
        launch(requestPublisher)
        // fetchHomeRows is private and called only here, so the home rows load once, when the view
        // model is created.
        fetchHomeRows()
    }

    private fun fetchHomeRows() {
        fetchRows.onNext(Unit)
    }

    private inner class HomeTvSubscriber : DisposableObserver<BaseState>() {

        override fun onNext(t: BaseState) {
            // postValue lets states from whatever thread the repository emits on reach the
            // LiveData.
            mutableState.postValue(t)
        }

        override fun onError(e: Throwable) {
            // Reached only if the outer chain fails; request errors were already converted to
            // states above.
            mutableState.postValue(if (e == ServiceError.NotUpToDate) BaseState.NotUpToDate(ErrorHandler()) else BaseState.Error(ErrorHandler()))
        }

        override fun onComplete() {
        }
    }
}
