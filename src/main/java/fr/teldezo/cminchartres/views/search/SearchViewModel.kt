/*
 * Tracks a loading state for each row of a configured screen. Each known row type gets an RxJava
 * stream that writes its entry into the shared stateList map and then emits that map. Loading
 * starts at construction, and retry repeats the whole pass.
 */
package fr.teldezo.cminchartres.views.search

import fr.teldezo.base.arch.BaseViewModel
import fr.teldezo.base.data.VideoRepository
import fr.teldezo.base.domain.BaseState
import fr.teldezo.base.domain.ErrorHandler
import fr.teldezo.base.domain.ROW
import fr.teldezo.base.domain.RowDTO
import fr.teldezo.base.domain.ServiceError
import fr.teldezo.base.domain.channel.ChannelList
import fr.teldezo.base.domain.config.HomeConfig
import io.reactivex.Observable

class SearchViewModel(
    val rowsConfig: HomeConfig,
    val videoRepository: VideoRepository
) : BaseViewModel() {

    init {
        loadAll()
    }

    /**
     * Config entries whose type maps to ROW.UNKNOWN are dropped, so they never get a state.
     */
    fun loadAll() {
        rowsConfig.home
            .map { RowDTO(ROW.getCorrespondingEnum(it.type), it) }
            .filter { it.type != ROW.UNKNOWN }
            .forEach { subscribeObservable(it) }
    }

    private fun subscribeObservable(rowDTO: RowDTO) {
        try {
            // apply marks the row Loading immediately and returns stateList itself, so the first
            // emission is the whole map, not just this row.
            getObservables(rowDTO).startWith(stateList.apply { this[rowDTO] = BaseState.Loading }).subscribeWith(
                HomeDisposableObserver()
            ).let {
                launch(it)
            }
        } catch (exception: Exception) {
            if (exception is ServiceError.NotUpToDate)
                mutableNotUpToDateState.postValue(BaseState.NotUpToDate(ErrorHandler(null, null)))
            else
                stateList[rowDTO] = BaseState.Error(ErrorHandler(null, null))
        }
    }

    private fun getObservables(rowDTO: RowDTO): Observable<Map<RowDTO, BaseState>> = when (rowDTO.type) {
        ROW.QUICK_ACCESS_AREA -> videoRepository.fetchChannels().toObservable()
            .map { onQuickAccessAreaSuccess(rowDTO, it) }
            .onErrorReturn { onError(rowDTO) }
        else -> {
            Observable.just(stateList)
        }
    }

    private fun onQuickAccessAreaSuccess(rowDTO: RowDTO, channelList: ChannelList): Map<RowDTO, BaseState> {
        stateList[rowDTO] = BaseState.ChannelSuccess(channelList)
        return stateList
    }

    private fun onError(rowDTO: RowDTO): Map<RowDTO, BaseState> {
        stateList[rowDTO] = BaseState.Error(ErrorHandler(null, null))
        return stateList
    }

    fun retry() = loadAll()

}
