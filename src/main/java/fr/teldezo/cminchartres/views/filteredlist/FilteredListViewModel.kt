/*
 * Pages through one row's videos ten at a time under the current filter, and appends each page to
 * a growing list. Calls to getNextPage push onto a subject. The init pipeline passes a push only
 * while pages remain, then emits a loading state and switches to the repository call that matches
 * the row type. Each result advances the page counter, stores the total page count, extends the
 * list and publishes the shared stateList map under this row's key.
 */
package fr.teldezo.cminchartres.views.filteredlist

import fr.teldezo.base.arch.BaseViewModel
import fr.teldezo.base.data.VideoRepository
import fr.teldezo.base.domain.BaseState
import fr.teldezo.base.domain.ErrorHandler
import fr.teldezo.base.domain.Pagination
import fr.teldezo.base.domain.ROW
import fr.teldezo.base.domain.RowDTO
import fr.teldezo.base.domain.command.STATUS
import fr.teldezo.base.domain.command.VideoCommand
import fr.teldezo.base.domain.command.VideoQueryMap
import fr.teldezo.base.domain.filteredlist.filter.DateFilter
import fr.teldezo.base.domain.filteredlist.filter.FilterDTO
import fr.teldezo.base.domain.filteredlist.filter.RatingFilter
import fr.teldezo.base.domain.video.VideoList
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.subjects.PublishSubject

class FilteredListViewModel(private val row: RowDTO, private val videoRepository: VideoRepository): BaseViewModel() {
    /**
     * Page size sent with every query.
     */
    private val limit = 10
    /**
     * Starts at 1 so the first push passes the gate, and is then replaced by the server's
     * totalPagesCount.
     */
    private var currentTotalPage = 1
    private var currentList = VideoList(emptyList(), Pagination(0, 0, 0))
    /**
     * page counts the pages already loaded, and the query asks for page + 1: page 0 requests page
     * 1.
     */
    var currentFilter = FilterDTO(0, DateFilter(), RatingFilter())
    private val fetch = PublishSubject.create<Boolean>()

    init {
        // Only fetch while pages remain to be loaded
        val fetchNextPageTrigger = fetch.filter {
            // The first call passes because page 0 is below the initial total of 1. Once page
            // reaches the server's totalPagesCount, later triggers are dropped. A trigger that
            // passes replaces the request still in flight, so a page is never appended twice.
            currentFilter.page < currentTotalPage
        }.switchMap {
            val observables = getObservables(row)
            // A later page keeps the items already shown in VideoPageLoading, while page 0 clears
            // the list and shows a full Loading state.
            val rowState = if (currentFilter.page > 0) BaseState.VideoPageLoading(currentList) else {
                currentList = VideoList(emptyList(), Pagination(0, 0, 1))
                BaseState.Loading
            }
            stateList[row] = rowState

            // startWith emits the loading state before the network result reaches the observer.
            observables.startWith(stateList)
        }.subscribeWith(HomeDisposableObserver())

        launch(fetchNextPageTrigger)

        // Starts the first page as soon as the view model is built.
        getNextPage()
    }

    fun getNextPage(reset: Boolean = false) {
        // After a reset, the gate passes only when currentFilter.page is 0, because
        // currentTotalPage returns to 1.
        if (reset) {
            currentTotalPage = 1
            currentList = VideoList(emptyList(), Pagination(0, 0, 1))
        }
        fetch.onNext(reset)
    }

    /**
     * The row type picks the repository call, and any other type re-emits stateList with no
     * request.
     */
    private fun getObservables (row: RowDTO): Observable<MutableMap<RowDTO, BaseState>> {
        val filter = currentFilter.getVideoFilter()

        return when (row.type) {
            ROW.VIDEO -> getVideoListObs(
                videoRepository.fetchLastVideos(command = VideoCommand.Video(VideoQueryMap(
                        category = row.row.subtype_id,
                        limit = limit,
                        page = filter.page + 1,
                        rating = filter.rating,
                        date = filter.date,
                        channel = row.row.channel
                    ))
                ), row
            )

            ROW.REPLAY_AREA -> getVideoListObs(
                videoRepository.fetchLastReplay(command = VideoCommand.Replay(VideoQueryMap(
                    category = row.row.subtype_id,
                    limit = limit,
                    page = filter.page + 1,
                    rating = filter.rating,
                    date = filter.date,
                    channel = row.row.channel
                ))
                ), row
            )

            // Includes running lives as well as pending and ready ones, unlike NEXT_LIVE_AREA
            // below.
            ROW.ALL_LIVES_AREA -> getVideoListObs(
                videoRepository.fetchLivesAndIncomingLive(command = VideoCommand.Live(VideoQueryMap(
                    category = row.row.subtype_id,
                    limit = limit,
                    page = filter.page + 1,
                    rating = filter.rating,
                    date = filter.date,
                    channel = row.row.channel
                ), statusVideo = listOf(STATUS.RUNNING.value, STATUS.PENDING.value, STATUS.READY.value)
                )
                ), row
            )

            ROW.NEXT_LIVE_AREA -> getVideoListObs(
                videoRepository.fetchIncomingLive(command = VideoCommand.Live(VideoQueryMap(
                    category = row.row.subtype_id,
                    limit = limit,
                    page = filter.page + 1,
                    rating = filter.rating,
                    date = filter.date,
                    channel = row.row.channel
                ), statusVideo = listOf(STATUS.PENDING.value, STATUS.READY.value)
                )
                ), row
            )

            else -> Observable.just(stateList)
        }
    }

    private fun getVideoListObs (single: Single<VideoList>, row: RowDTO): Observable<MutableMap<RowDTO, BaseState>> {
        return single.toObservable().map {
            // With total 3: after page 1 loads, page becomes 1, the next push requests page 2, and
            // once page reaches 3 the gate drops further pushes.
            currentFilter = currentFilter.copy(page = currentFilter.page + 1)
            currentTotalPage = it.pagination.totalPagesCount
            currentList = currentList.copy(
                items = currentList.items + it.items,
                pagination = it.pagination
            )
            stateList[row] = BaseState.VideoSuccess(currentList)
            stateList
        }.onErrorReturn {
            // onErrorReturn turns a failure into a state, so the switchMap stream and later pushes
            // keep working. A failure on page 0 gives a full Error, while a later page keeps the
            // loaded list.
            stateList[row] = if (currentFilter.page == 0) BaseState.Error(ErrorHandler(null, null)) else BaseState.VideoErrorNextPage(currentList)
            stateList
        }
    }
}
