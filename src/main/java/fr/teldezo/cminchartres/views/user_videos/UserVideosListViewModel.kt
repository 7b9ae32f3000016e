package fr.teldezo.cminchartres.views.user_videos

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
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
import fr.teldezo.base.domain.video.VideoList
import io.reactivex.Observable

/**
 * Keeps every loaded page of user videos in one list and tracks paging so each call to getNextPage
 * asks for the following page until the server's total page count is reached.
 */
class UserVideosListViewModel(private val rowConfig: HomeConfig,private val videoRepository: VideoRepository): BaseViewModel() {
    private var currentPage = 0
    private var currentTotalPage = 1
    private var proceed = true
    private var currentVideoList = VideoList(emptyList(), Pagination(0,0,0))
    private var _isUserConnected: MutableLiveData<Boolean> = MutableLiveData()
    val isUserConnected: LiveData<Boolean>
        get() = _isUserConnected

    /**
     * Load isLogged status
     */
    fun fetchIsUserConnected() {
        _isUserConnected.value = videoRepository.isUserConnected()
    }

    /**
     * Load partial data
     */
    fun getNextPage() {
        // The filter ignores its element and checks only paging state, so once currentPage reaches
        // currentTotalPage, or while a page is on its way, no row is loaded; rows whose type maps
        // to UNKNOWN are skipped.
        rowConfig.home.filter { currentPage < currentTotalPage && proceed }
                .map { RowDTO(ROW.getCorrespondingEnum(it.type),it) }
                .filter { it.type != ROW.UNKNOWN }
                .forEach { subscribeObservable(it) }
    }

    /**
     * Creation of a observable from RowDTO get observable, call it and definition of observable's zones
     * @param row line to complete
     */
    private fun subscribeObservable(row: RowDTO) {
        // A NotUpToDate thrown while building the observable goes to the shared not-up-to-date
        // state; any other failure marks only this row as Error.
        proceed = false
        try {
            val observable = getObservables(row)
            (if (currentPage == 0) stateList.apply { this[row] = BaseState.Loading }
                else stateList.apply { this[row] = BaseState.VideoPageLoading(currentVideoList) })
                    . let{
                        // The current state map is emitted first so the screen shows Loading on
                        // the first page and VideoPageLoading with the items so far on later
                        // pages.
                        observable.startWith(it).subscribeWith(HomeDisposableObserver()).also { disposable -> launch(disposable)}
                    }
        } catch (ex: Exception) {
            if(ex is ServiceError.NotUpToDate) {
                mutableNotUpToDateState.postValue(BaseState.NotUpToDate(ErrorHandler(null, null)))
            } else {
                stateList[row] = BaseState.Error(ErrorHandler(null, null))
            }
        }
    }


    /**
     * Selection of observable
     * @param row line to complete
     * @return observables to call
     */
    private fun getObservables(row: RowDTO): Observable<Map<RowDTO, BaseState>> =
        when(row.type) {
            ROW.VIDEO_ALL_TYPE ->
                    videoRepository.getUserVideos(currentPage+1, LIMIT)
                    .toObservable().map<Map<RowDTO, BaseState>> {
                        // The page counter only advances on success, so a failed page is requested
                        // again with the same number on retry.
                        proceed = true
                        currentPage++
                        currentTotalPage = it.pagination.totalPagesCount
                        // New items are appended, not replaced; with LIMIT 10, after two pages the
                        // list holds up to 20 items.
                        currentVideoList = currentVideoList.copy(items = currentVideoList.items + it.items)
                        stateList.apply { this[row] = BaseState.VideoSuccess(currentVideoList) }
                    }.onErrorReturn {stateList.apply {
                        proceed = true
                        // A failure before any page loaded is a full error; after that, the items
                        // already shown are kept with VideoErrorNextPage.
                        this[row] = if(currentPage == 0) BaseState.Error(ErrorHandler(null, null))
                        else BaseState.VideoErrorNextPage(currentVideoList)
                    }}
            else -> Observable.just(stateList)
        }

    /**
     * Retries resubscribe the same row using the current page counter, so it reloads the page that
     * last failed.
     */
    fun retry(row: Row){
        return subscribeObservable(RowDTO(ROW.getCorrespondingEnum(row.type), row))
    }

    companion object {
        const val LIMIT = 10
    }
}
