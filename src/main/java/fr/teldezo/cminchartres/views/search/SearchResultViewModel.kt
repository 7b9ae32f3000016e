/*
 * Turns keyword input into paged video searches and publishes their state for one row. search
 * chooses a command (reset, next page, or first page of a new keyword), stores it in
 * currentCommand, then pushes it through the search subject. The pipeline in init debounces these
 * commands, drops superseded requests and calls getObservables. getObservables emits a loading
 * state first, then either the accumulated list or an error, each written into stateList under
 * that row.
 */
package fr.teldezo.cminchartres.views.search

import fr.teldezo.base.arch.BaseViewModel
import fr.teldezo.base.data.VideoRepository
import fr.teldezo.base.domain.BaseState
import fr.teldezo.base.domain.ErrorHandler
import fr.teldezo.base.domain.Pagination
import fr.teldezo.base.domain.ROW
import fr.teldezo.base.domain.RowDTO
import fr.teldezo.base.domain.command.ORDER
import fr.teldezo.base.domain.command.VideoCommand
import fr.teldezo.base.domain.command.VideoListCommand
import fr.teldezo.base.domain.command.VideoQueryMap
import fr.teldezo.base.domain.config.HomeConfig
import fr.teldezo.base.domain.video.VideoList
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.TimeUnit

class SearchResultViewModel(
    rowsConfig: HomeConfig,
    private val videoRepository: VideoRepository
) : BaseViewModel() {

    companion object {
        const val LIMIT = 10
    }

    private val search = PublishSubject.create<VideoListCommand>()
    /**
     * The row comes from the first home entry, so rowsConfig.home must not be empty or first()
     * throws during construction.
     */
    private val row: RowDTO = RowDTO(
        ROW.getCorrespondingEnum(rowsConfig.home.first().type),
        rowsConfig.home.first()
    )

    private var currentCommand: VideoListCommand = VideoListCommand("", 1)
    private var currentTotalPage: Int = 1
    private var currentList: VideoList = VideoList(emptyList(), Pagination(0, 1, 1))

    init {
        // Debounce of 300 ms collapses rapid keystrokes into one request; a new request replaces
        // the one still in flight, so an earlier keyword's results are never appended.
        launch(
            search
                .debounce(300, TimeUnit.MILLISECONDS)
                .switchMap { command ->
                    if (currentCommand.keyword.isEmpty()) {
                        // This checks currentCommand, which search sets before emitting, so an
                        // empty keyword yields an empty map and no fetch.
                        Observable.just(emptyMap<RowDTO, BaseState>())
                    } else {
                        getObservables(row, command)
                    }
                }
                .subscribeWith(HomeDisposableObserver())
        )
    }

    fun search(keyword: String) {
        val command =
            if (keyword.isEmpty()) {
                currentList = VideoList(emptyList(), Pagination(0, 1, 1))
                currentTotalPage = 1
                VideoListCommand("", 1)
            } else if (keyword == currentCommand.keyword) {
                // Example: with page 2 loaded and 3 pages in total, the next call asks for page 3;
                // a further call computes 4, which exceeds 3, so nothing is sent.
                val nextPage = currentList.pagination.currentPage + 1
                // Repeating the current keyword loads the page after the last one loaded, however
                // often it is repeated before that page arrives; past the last known page nothing
                // is emitted.
                if (nextPage > currentTotalPage) null else VideoListCommand(keyword, nextPage)
            } else {
                VideoListCommand(keyword, 1)
            }

        // A null command leaves currentCommand unchanged, so retry still repeats the last request
        // that was sent.
        if (command != null) {
            currentCommand = command
            search.onNext(command)
        }
    }

    private fun getObservables(row: RowDTO, command: VideoListCommand): Observable<Map<RowDTO, BaseState>> =
        when (row.type) {
            // Only this row type triggers a fetch; any other type re-emits stateList unchanged.
            ROW.VIDEO_ALL_TYPE ->
                videoRepository.fetchVideoByKeyword(
                    command = VideoCommand.All(
                        map = VideoQueryMap(
                            order = ORDER.DESC.value,
                            limit = LIMIT,
                            page = command.page,
                            keyword = command.keyword
                        )
                    )
                ).toObservable().map<Map<RowDTO, BaseState>> { videoList ->
                    currentTotalPage = videoList.pagination.totalPagesCount
                    // Re-syncs the page with what the server reports.
                    currentCommand = currentCommand.copy(page = videoList.pagination.currentPage)
                    // Items are appended to those already loaded, while pagination is taken from
                    // the latest response.
                    currentList = currentList.copy(
                        items = currentList.items + videoList.items,
                        pagination = videoList.pagination
                    )
                    stateList[row] = BaseState.VideoSuccess(currentList)
                    stateList
                }.onErrorReturn {
                    // A failure becomes an Error state instead of ending the stream, so later
                    // searches and retry still go through.
                    stateList[row] = BaseState.Error(ErrorHandler(null, null))
                    stateList
                }.startWith(
                    stateList.also {
                        // This argument is built when getObservables runs, so the reset below
                        // happens before the request is made; later pages show loading alongside
                        // the items already held.
                        if (command.page > 1) {
                            it[row] = BaseState.VideoPageLoading(currentList)
                        } else {
                            // A first page starts a fresh list, with no page loaded yet, so results
                            // from an earlier keyword are not appended.
                            currentList = VideoList(emptyList(), Pagination(0, 1, 1))
                            it[row] = BaseState.Loading
                        }
                    }
                )

            else -> Observable.just(stateList)
        }

    /**
     * Re-emits the last accepted command, which passes through the same 300 ms debounce as a new
     * search.
     */
    fun retry() {
        search.onNext(currentCommand)
    }
}
