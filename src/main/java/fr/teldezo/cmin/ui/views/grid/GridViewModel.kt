/*
 * Pages through the videos for one subtype and video type, ten per page, and posts Loading, page
 * or error states to a LiveData. Each getNextPage call pushes onto a subject. A 200 ms debounce
 * merges bursts of calls, and a filter lets one through only while pages remain and no request is
 * in flight. The request, chosen by videoType, sends the subtype as a category or a channel. On
 * success the total page count is stored and currentPage moves on; on error the flag is reset and
 * currentPage is left alone, so the next trigger asks for the same page again.
 */
package fr.teldezo.cmin.ui.views.grid

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import fr.teldezo.base.arch.BaseViewModel
import fr.teldezo.base.data.VideoRepository
import fr.teldezo.base.domain.BaseState
import fr.teldezo.base.domain.ErrorHandler
import fr.teldezo.base.domain.ServiceError
import fr.teldezo.base.domain.command.ORDER
import fr.teldezo.base.domain.command.ORDER_BY
import fr.teldezo.base.domain.command.VIDEO_TYPE
import fr.teldezo.base.domain.command.VideoCommand
import fr.teldezo.base.domain.command.VideoQueryMap
import fr.teldezo.base.domain.video.Subtype
import fr.teldezo.base.domain.video.Video
import io.reactivex.observers.DisposableObserver
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.TimeUnit

class GridViewModel(private val subtype: Subtype, private val videoType: VIDEO_TYPE, private val videoRepository: VideoRepository) : BaseViewModel() {

    /**
     * Number of pages already loaded, starting at 0; the next request asks for this plus one.
     */
    private var currentPage: Int = 0
    /**
     * Set false when a request is let through and true again on success or error, so triggers that
     * arrive while a request is in flight are dropped by the filter, not queued.
     */
    private var proceed = true
    private val DEBOUNCE = 200L
    private val LIMIT = 10
    /**
     * Total pages reported by the last response. It starts at 1 so the first check passes (0 < 1);
     * once currentPage reaches it, for example 3 of 3, later triggers are filtered out.
     */
    private var currentTotalPage: Int = 1
    private var currentList = listOf<Video>()

    private val mutableState = MutableLiveData<BaseState>()
    val state: LiveData<BaseState> get() = mutableState
    /**
     * Trigger stream: each Unit asks for the next page.
     */
    private val fetchRows = PublishSubject.create<Unit>()


    init {

        // Three triggers within 200 ms produce one emission, 200 ms after the last of them.
        val requestPublisher = fetchRows
                .debounce(DEBOUNCE, TimeUnit.MILLISECONDS)
                .filter { currentPage < currentTotalPage && proceed }
                .map { proceed = false }
                .flatMap {
                    // Only a Subtype.Category fills category and only a Subtype.Channel fills
                    // channel; any other subtype leaves both null.
                    when (videoType) {
                        VIDEO_TYPE.REPLAY -> {
                            // page is sent as currentPage + 1, so the first request asks for
                            // page 1 and each success moves it on by one.
                            return@flatMap videoRepository.fetchLastReplay(VideoCommand.Replay(VideoQueryMap(order = ORDER.DESC.value, orderBy = ORDER_BY.EVENT_DATE.value, category = (subtype as? Subtype.Category)?.value, limit = LIMIT,  page = currentPage + 1, channel = (subtype as? Subtype.Channel)?.value)), false)
                                    .toObservable()
                                    .map {
                                        // Only the new page's items are posted, not the pages
                                        // loaded before, so observers must add them to what they
                                        // already hold.
                                        proceed = true
                                        currentTotalPage = it.pagination.totalPagesCount
                                        ++currentPage
                                        return@map BaseState.PaginatedList(it.items) as BaseState }
                                    .onErrorReturn { proceed = true; return@onErrorReturn if (it == ServiceError.NotUpToDate) BaseState.NotUpToDate(ErrorHandler()) else BaseState.Error(ErrorHandler()) }
                                    .startWith(BaseState.Loading)
                        }
                        // Same query and bookkeeping as REPLAY, but it calls
                        // fetchLivesAndIncomingLive.
                        VIDEO_TYPE.LIVE -> {
                            return@flatMap videoRepository.fetchLivesAndIncomingLive(VideoCommand.Live(VideoQueryMap(order = ORDER.DESC.value, orderBy = ORDER_BY.EVENT_DATE.value, category = (subtype as? Subtype.Category)?.value, channel = (subtype as? Subtype.Channel)?.value, limit = LIMIT, page = currentPage + 1)), false)
                                    .toObservable()
                                    .map                        {
                                        proceed = true
                                        currentTotalPage = it.pagination.totalPagesCount
                                        ++currentPage
                                        return@map BaseState.PaginatedList(it.items) as BaseState }
                                    .onErrorReturn { proceed = true; return@onErrorReturn if (it == ServiceError.NotUpToDate) BaseState.NotUpToDate(ErrorHandler()) else BaseState.Error(ErrorHandler()) }
                                    .startWith(BaseState.Loading)
                        }
                        else -> videoRepository.fetchLastVideos(VideoCommand.Video(VideoQueryMap(order = ORDER.DESC.value, orderBy = ORDER_BY.EVENT_DATE.value, category = (subtype as? Subtype.Category)?.value, limit = LIMIT, page = currentPage + 1, channel = (subtype as? Subtype.Channel)?.value )), false).toObservable()
                                .map {
                                    // Every other video type falls through to fetchLastVideos,
                                    // with the same paging bookkeeping.
                                    proceed = true
                                    currentTotalPage = it.pagination.totalPagesCount
                                    ++currentPage
                                    return@map BaseState.PaginatedList(it.items) as BaseState }
                                .onErrorReturn { proceed = true; return@onErrorReturn if (it == ServiceError.NotUpToDate) BaseState.NotUpToDate(ErrorHandler()) else BaseState.Error(ErrorHandler()) }
                                .startWith(BaseState.Loading)

                    }
                }
                .subscribeWith(HomeTvSubscriber())

        launch(requestPublisher)
        // Requests the first page at construction; it passes the debounce 200 ms later.
        getNextPage()
    }

    /**
     * Can be called freely: extra calls are merged by the debounce or dropped by the filter.
     */
    fun getNextPage(){
        fetchRows.onNext(Unit)
    }

    /**
     * Uses postValue so that states emitted off the main thread, as after the debounce, can reach
     * the LiveData.
     */
    private inner class HomeTvSubscriber : DisposableObserver<BaseState>() {

        override fun onNext(t: BaseState) {
            mutableState.postValue(t)
        }

        override fun onError(e: Throwable) {
            // Reached only if the chain itself fails, since each request turns its own errors into
            // states; after this, later triggers produce no state.
            mutableState.postValue(if (e == ServiceError.NotUpToDate) BaseState.NotUpToDate(ErrorHandler()) else BaseState.Error(ErrorHandler()))
        }

        override fun onComplete() {
        }
    }
}
