/*
 * Drives a screen made of one paginated video row plus the static rows listed in HomeConfig.home.
 * It publishes every change as the whole stateList map, keyed by RowDTO. Static rows are loaded by
 * loadAll: each stream first marks its row Loading, then replaces that with a success or Error
 * state. The paginated row runs through the fetch subject. getNextPage emits into it, and the
 * pipeline built in init asks for the page after the current one; getVideoListObs then appends the
 * result to currentList and advances the page and page total. currentFilter, currentTotalPage and
 * currentList are shared by these steps.
 */
package fr.teldezo.cminchartres.views.viewpager.preconfiguredfragment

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
import fr.teldezo.base.domain.config.HomeConfig
import fr.teldezo.base.domain.config.Row
import fr.teldezo.base.domain.config.RowOrientation
import fr.teldezo.base.domain.filteredlist.filter.DateFilter
import fr.teldezo.base.domain.filteredlist.filter.FilterDTO
import fr.teldezo.base.domain.filteredlist.filter.RatingFilter
import fr.teldezo.base.domain.news.NewsList
import fr.teldezo.base.domain.video.VideoList

import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.subjects.PublishSubject

import java.util.concurrent.TimeUnit

class PaginatedGridListViewModel(
    private val staticRow: HomeConfig,
    rowRaw: Row,
    private val videoRepository: VideoRepository
) :
    BaseViewModel() {

    /**
     * Window in milliseconds used by the debounce in init.
     */
    private val debounce: Long = 200
    /**
     * Page size sent as limit with each paginated request; the static row requests send no limit.
     */
    private val limit = 15
    /**
     * Key for the paginated row in stateList, and what retry compares other rows against to choose
     * between loading a page and reloading a static row.
     */
    private val row: RowDTO = RowDTO(ROW.getCorrespondingEnum(rowRaw.type), rowRaw)
    /**
     * Page total reported by the last response; starting at 1 lets the first request pass the page
     * < total check in init, since the filter page starts at 0.
     */
    private var currentTotalPage: Int = 1
    /**
     * Items of every page loaded so far, together with the latest response's pagination.
     */
    private var currentList: VideoList = VideoList(
        items = listOf(),
        pagination = Pagination(totalPagesCount = 0, currentPage = 0, totalItemsCount = 0)
    )
    /**
     * Emits once per getNextPage call; the Boolean is not read downstream, only the emission
     * itself matters.
     */
    private val fetch = PublishSubject.create<Boolean>()
    /**
     * page counts the pages already loaded: 0 means nothing is loaded, and each successful page
     * raises it by one. It is public, so callers can replace the filter between requests.
     */
    var currentFilter: FilterDTO = FilterDTO(page = 0, dateFilter = DateFilter(), ratingFilter = RatingFilter())

    init {
        // Calls to getNextPage that come within 200 ms of each other collapse into one request,
        // and a later one replaces the request still in flight, so scrolling does not load the
        // same page twice.
        fetch
            .debounce(debounce, TimeUnit.MILLISECONDS)
            .filter { currentFilter.page < currentTotalPage }
            .switchMap {
                // getPaginatedObservables runs before the startWith argument is built, so the
                // request uses currentFilter as it is at that moment, and the startWith state is
                // shown while that request runs.
                getPaginatedObservables(row).startWith(
                    stateList.apply {
                        // A non-zero page means items are already on screen, so they stay visible
                        // while the next page loads; at page 0 the accumulated list is dropped and
                        // the row shows a plain loading state.
                        this[row] = if (currentFilter.page > 0) {
                            BaseState.VideoPageLoading(currentList)
                        } else {
                            currentList = VideoList(
                                items = listOf(),
                                pagination = Pagination(
                                    totalPagesCount = 0,
                                    currentPage = 0,
                                    totalItemsCount = 0
                                )
                            )
                            BaseState.Loading
                        }
                    }
                )
            }
            .subscribeWith(HomeDisposableObserver()).also { launch(it) }
        // Must follow the subscription above: a PublishSubject does not replay, so an emission
        // made before subscribing would be lost and the first page never requested.
        getNextPage(false)

        loadAll()
    }

    /**
     * Can be called again to reload every static row; each call adds new subscriptions.
     */
    fun loadAll() {
        // Rows whose type maps to ROW.UNKNOWN are skipped.
        staticRow.home.map { RowDTO(ROW.getCorrespondingEnum(it.type), it) }
            .filter { it.type != ROW.UNKNOWN }
            .forEach { subscribeStaticObservable(it) }
    }

    /**
     * The Loading state is emitted before the request's result, so retrying a failed row shows it
     * loading again.
     */
    private fun subscribeStaticObservable(row: RowDTO) {
        getVideoObservable(row)
            .startWith(
                stateList.apply {
                    this[row] = BaseState.Loading
                }
            )
            .subscribeWith(HomeDisposableObserver()).also { launch(it) }
    }

    /**
     * Picks the repository call for a static row. Replay and video rows set randomAds to false for
     * vertical rows and true for any other orientation. Types without a case emit stateList
     * unchanged, which leaves the row as Loading.
     */
    private fun getVideoObservable(row: RowDTO): Observable<Map<RowDTO, BaseState>> {
        return when (row.type) {
            ROW.CATEGORY_AREA -> getCategoryObs(row)
            ROW.NEWS_AREA -> getNewsListObs(videoRepository.fetchNews(), row)
            ROW.QUICK_ACCESS_AREA -> videoRepository.fetchChannels().toObservable()
                .map<Map<RowDTO, BaseState>> { list ->
                    stateList.apply { this[row] = BaseState.ChannelSuccess(list) }
                }
                .onErrorReturn {
                    // A failure becomes an Error state for this row, so the stream emits it and
                    // completes instead of ending in onError.
                    stateList.apply { this[row] = BaseState.Error(ErrorHandler(null, null)) }
                }
            ROW.LIVE_AREA -> getVideoListObs(
                videoRepository.fetchLives(
                    VideoCommand.Live(
                        VideoQueryMap(
                            channel = row.row.channel,
                            category = row.row.subtype_id
                        )
                    )
                ), row
            )
            ROW.NEXT_LIVE_AREA -> getVideoListObs(
                videoRepository.fetchIncomingLive(
                    VideoCommand.Live(
                        VideoQueryMap(
                            channel = row.row.channel,
                            category = row.row.subtype_id
                        ), statusVideo = listOf(STATUS.PENDING.value, STATUS.READY.value)
                    )
                ), row
            )
            ROW.REPLAY_AREA -> getVideoListObs(
                videoRepository.fetchLastReplay(
                    VideoCommand.Replay(
                        VideoQueryMap(
                            channel = row.row.channel,
                            category = row.row.subtype_id
                        ), randomAds = if (row.row.orientation == RowOrientation.VERTICAL) {
                            false
                        } else {
                            true
                        }
                    )
                ), row
            )
            ROW.VIDEO -> getVideoListObs(
                videoRepository.fetchLastVideos(
                    VideoCommand.Video(
                        VideoQueryMap(
                            channel = row.row.channel,
                            category = row.row.subtype_id
                        ), randomAds = if (row.row.orientation == RowOrientation.VERTICAL) {
                            false
                        } else {
                            true
                        }
                    )
                ), row
            )
            ROW.ALL_LIVES_AREA -> getVideoListObs(
                videoRepository.fetchLivesAndIncomingLive(
                    VideoCommand.Live(
                        VideoQueryMap(
                            channel = row.row.channel,
                            category = row.row.subtype_id
                        )
                    )
                ), row
            )
            else -> Observable.just(stateList)
        }
    }

    /**
     * Needs the row's channel; with a null channel no request is made and the unchanged map is
     * emitted, so the row stays Loading.
     */
    private fun getCategoryObs(row: RowDTO) = row.row.channel?.let {
        videoRepository.fetchCategories(channel = it).toObservable()
            .map<Map<RowDTO, BaseState>> { list ->
                stateList.apply { this[row] = BaseState.CategorySuccess(list.items) }
            }
            .onErrorReturn {
                stateList.apply { this[row] = BaseState.Error(ErrorHandler(null, null)) }
            }
    } ?: Observable.just<Map<RowDTO, BaseState>>(stateList)

    /**
     * Same success-or-Error mapping as the other static rows, applied to a news list.
     */
    private fun getNewsListObs(
        single: Single<NewsList>, row: RowDTO
    ): Observable<Map<RowDTO, BaseState>> {
        return single.toObservable()
            .map<Map<RowDTO, BaseState>> { newsList ->
                stateList.apply { this[row] = BaseState.NewsSuccess(newsList) }
            }
            .onErrorReturn {
                stateList.apply { this[row] = BaseState.Error(ErrorHandler(null, null)) }
            }
    }


    /**
     * A row equal to the paginated one retries by asking for the next page again; a failed page
     * does not advance currentFilter.page, so this requests the same page that failed. Any other
     * row restarts its static load.
     */
    fun retry(row: Row) {
        RowDTO(ROW.getCorrespondingEnum(row.type), row).let {
            if (it == this.row) {
                getNextPage()
            } else {
                subscribeStaticObservable(it)
            }
        }
    }

    /**
     * With reset, the page total and the accumulated items are cleared before the emission, but
     * currentFilter is left as it is, so its page field still decides which page is requested
     * next.
     */
    fun getNextPage(reset: Boolean = false) {
        if (reset) {
            currentTotalPage = 1
            currentList = VideoList(
                items = listOf(),
                pagination = Pagination(
                    totalPagesCount = 0,
                    currentPage = 0,
                    totalItemsCount = 0
                )
            )
        }
        // Has no effect once currentFilter.page has reached currentTotalPage, because the filter
        // in init drops the emission.
        fetch.onNext(reset)
    }


    /**
     * Builds the request for the paginated row: the page sent is the filter's page plus one, with
     * limit items per page. The all-lives case asks for running, pending and ready statuses. Types
     * without a case emit stateList unchanged.
     */
    private fun getPaginatedObservables(
        row: RowDTO
    ): Observable<Map<RowDTO, BaseState>> {
        val filter = currentFilter.getVideoFilter()
        return when (row.type) {
            ROW.ALL_LIVES_AREA -> getVideoListObs(
                videoRepository.fetchLivesAndIncomingLive(
                    VideoCommand.Live(
                        VideoQueryMap(
                            category = row.row.subtype_id,
                            limit = limit,
                            rating = filter.rating,
                            page = filter.page + 1, date = filter.date,
                            channel = row.row.channel
                        ), statusVideo = listOf(
                            STATUS.RUNNING.value,
                            STATUS.PENDING.value,
                            STATUS.READY.value
                        )
                    )
                ), row, true
            )
            ROW.NEXT_LIVE_AREA -> getVideoListObs(
                videoRepository.fetchIncomingLive(
                    VideoCommand.Live(
                        VideoQueryMap(
                            category = row.row.subtype_id,
                            limit = limit,
                            rating = filter.rating,
                            page = filter.page + 1, date = filter.date,
                            channel = row.row.channel
                        ), statusVideo = listOf(STATUS.PENDING.value, STATUS.READY.value)
                    )
                ), row, true
            )
            ROW.REPLAY_AREA -> getVideoListObs(
                videoRepository.fetchLastReplay(
                    VideoCommand.Replay(
                        VideoQueryMap(
                            category = row.row.subtype_id,
                            limit = limit,
                            rating = filter.rating,
                            page = filter.page + 1, date = filter.date,
                            channel = row.row.channel
                        )
                    )
                ), row, true
            )
            ROW.VIDEO -> getVideoListObs(
                videoRepository.fetchLastVideos(
                    VideoCommand.Video(
                        VideoQueryMap(
                            category = row.row.subtype_id,
                            limit = limit,
                            rating = filter.rating,
                            page = filter.page + 1, date = filter.date,
                            channel = row.row.channel
                        )
                    )
                ), row, true
            )
            else -> Observable.just(stateList)
        }
    }

    /**
     * Turns a video list request into row states; only the paginated form keeps state across
     * calls.
     */
    private fun getVideoListObs(
        single: Single<VideoList>,
        row: RowDTO,
        paginated: Boolean = false
    ): Observable<Map<RowDTO, BaseState>> {
        return if (paginated) {
            // Example: with 15 items loaded at page 1, a response of 15 items with totalPagesCount
            // 3 leaves page 2, total 3 and 30 items. After the third page, 3 < 3 fails in init, so
            // later getNextPage calls are dropped.
            single.toObservable().map<Map<RowDTO, BaseState>> {
                // The page and totals advance only on success, so a failed request leaves them
                // unchanged for a retry.
                currentFilter = currentFilter.copy(page = currentFilter.page + 1)
                currentTotalPage = it.pagination.totalPagesCount
                currentList = currentList.copy(
                    items = currentList.items + it.items,
                    pagination = it.pagination
                )
                stateList.apply {
                    this[row] = BaseState.VideoSuccess(currentList)
                }
            }
                .onErrorReturn {
                    // A failure at page 0 means nothing is on screen, so the row becomes a full
                    // Error; later failures keep the loaded items through VideoErrorNextPage.
                    stateList.apply {
                        this[row] = if (currentFilter.page == 0) {
                            BaseState.Error(ErrorHandler(null, null))
                        } else {
                            BaseState.VideoErrorNextPage(currentList)
                        }
                    }
                }
        } else {
            // Non-paginated lists replace the row's state with the response as it is, without
            // touching currentList or currentFilter.
            single.toObservable().map<Map<RowDTO, BaseState>> {
                stateList.apply {
                    this[row] = BaseState.VideoSuccess(it)
                }
            }
                .onErrorReturn {
                    stateList.apply {
                        this[row] = BaseState.Error(ErrorHandler(null, null))
                    }
                }
        }
    }

}
