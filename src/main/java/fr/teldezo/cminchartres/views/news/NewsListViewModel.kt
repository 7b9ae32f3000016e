/*
 * Pages through news for each home row whose type maps to a known ROW, publishing per-row states
 * into the shared stateList map. getNextPage filters the configured rows and hands each to
 * subscribeObservable, which sets the row to Loading on the first page or NewsPageLoading
 * afterwards, builds its stream with getObservables and launches it. Only NEWS_AREA rows fetch
 * data; each success advances currentPage, refreshes currentTotalPage and appends items to
 * currentNewsList, while other rows just re-emit stateList. The loading flag is set on subscribe
 * and cleared in doFinally, and getNextPage checks it.
 */
package fr.teldezo.cminchartres.views.news

import fr.teldezo.base.arch.BaseViewModel
import fr.teldezo.base.data.VideoRepository
import fr.teldezo.base.domain.BaseState
import fr.teldezo.base.domain.ErrorHandler
import fr.teldezo.base.domain.Pagination
import fr.teldezo.base.domain.ROW
import fr.teldezo.base.domain.RowDTO
import fr.teldezo.base.domain.ServiceError
import fr.teldezo.base.domain.config.HomeConfig
import fr.teldezo.base.domain.config.Row
import fr.teldezo.base.domain.news.NewsList

import io.reactivex.Observable

class NewsListViewModel(
    private val rowConfig: HomeConfig,
    private val videoRepository: VideoRepository
): BaseViewModel() {
    /**
     * Number of pages already loaded; 0 means none yet, and the next request asks for currentPage
     * + 1.
     */
    private var currentPage = 0
    /**
     * Starts at 1 so the first call passes the currentPage < currentTotalPage check before any
     * pagination is known; each success replaces it with totalPagesCount.
     */
    private var currentTotalPage = 1
    /**
     * Holds items from every loaded page, so each success state carries the whole list, not just
     * the latest page.
     */
    private var currentNewsList = NewsList(emptyList(),Pagination(0,0,0))
    // Set while a page request is in flight, so that getNextPage asks for no page twice.
    private var loading = false

    init {
        getNextPage()
    }

    fun getNextPage() {
        // Every known row is fetched once per call, but nothing is fetched after the last page,
        // when currentPage reaches currentTotalPage, nor while a page is still loading.
        rowConfig.home
            .filter { currentPage < currentTotalPage && !loading }
            .map { row -> RowDTO(ROW.getCorrespondingEnum(row.type), row) }
            .filterNot { it -> it.type == ROW.UNKNOWN }
            .forEach { row -> subscribeObservable(row) }

    }

    private fun subscribeObservable(row: RowDTO) {
        try {
            val observable: Observable<MutableMap<RowDTO, BaseState>> = getObservables(row)
            // The first page has nothing to show yet, so the row gets a plain Loading; later pages
            // keep the loaded list visible through NewsPageLoading.
            if (currentPage == 0) {
                stateList[row] = BaseState.Loading

            } else  stateList[row] = BaseState.NewsPageLoading(currentNewsList)
            // startWith emits the map holding the loading state before any fetched result arrives.
            val observer = observable.startWith(stateList).subscribeWith(HomeDisposableObserver())
            launch(observer)
        }
        catch (e : Exception) {
            // Only synchronous failures while building or subscribing land here; NotUpToDate goes
            // to the shared mutableNotUpToDateState instead of the row.
            if (e is ServiceError.NotUpToDate) {
                mutableNotUpToDateState.postValue(BaseState.NotUpToDate(ErrorHandler(null, null)))
            }
            else stateList[row] = BaseState.Error(ErrorHandler(null, null))
        }
    }

    private fun getObservables(row: RowDTO): Observable<MutableMap<RowDTO, BaseState>> {
        return when (row.type) {

            // Asks for page currentPage + 1 with LIMIT items, so after two loaded pages it
            // requests page 3 with 10 items.
            ROW.NEWS_AREA ->
                videoRepository.fetchNews(currentPage + 1, LIMIT).toObservable()
                    .doOnSubscribe { loading = true }
                    .doFinally { loading = false }
                    .map { newsList ->
                        currentPage++
                        currentTotalPage = newsList.pagination.totalPagesCount
                        // copy keeps the first pagination and only extends items, adding the new
                        // page at the end.
                        currentNewsList = currentNewsList.copy(items = currentNewsList.items.plus(newsList.items))
                        stateList[row] =
                            BaseState.NewsSuccess(currentNewsList)
                        return@map stateList
                    }
                    .onErrorReturn {
                        // onErrorReturn turns a failure into a normal emission; with no page
                        // loaded the row shows an error, otherwise NewsErrorNextPage keeps the
                        // loaded list.
                        if(currentPage == 0) {
                            if (it is ServiceError.NotUpToDate) {
                                mutableNotUpToDateState.postValue(BaseState.NotUpToDate(ErrorHandler(null, null)))
                            }
                            else this.stateList[row] = BaseState.Error(ErrorHandler(null, null))
                        } else this.stateList[row] = BaseState.NewsErrorNextPage(currentNewsList)
                        return@onErrorReturn stateList
                    }
                else -> Observable.just(stateList)
        }
    }

    /**
     * Resubscribes directly, without the page-limit and loading checks that getNextPage applies.
     */
    fun retry(row: Row) {
        subscribeObservable(RowDTO(ROW.getCorrespondingEnum(row.type), row))
    }


    companion object {
        /**
         * Page size sent with every news request.
         */
        const val LIMIT = 10
    }

}
