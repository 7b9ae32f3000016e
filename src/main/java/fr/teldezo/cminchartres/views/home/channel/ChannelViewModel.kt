/*
 * Loads one state per configured home row and keeps all of them in the shared stateList map
 * inherited from BaseViewModel. Construction calls loadAll, which turns each config row into a
 * RowDTO, drops unknown types and subscribes one request stream per row. Each stream first emits
 * the map with its row set to Loading, then the same map with that row set to a success or error
 * state. The row type decides which repository call runs. retry and retryAllFailed go through the
 * same subscription path again for single rows.
 */
package fr.teldezo.cminchartres.views.home.channel

import fr.teldezo.base.arch.BaseViewModel
import fr.teldezo.base.data.VideoRepository
import fr.teldezo.base.domain.BaseState
import fr.teldezo.base.domain.ErrorHandler
import fr.teldezo.base.domain.ROW
import fr.teldezo.base.domain.RowDTO
import fr.teldezo.base.domain.command.STATUS
import fr.teldezo.base.domain.command.VideoCommand
import fr.teldezo.base.domain.command.VideoQueryMap
import fr.teldezo.base.domain.config.HomeConfig
import fr.teldezo.base.domain.config.Row
import fr.teldezo.base.domain.video.VideoList
import io.reactivex.Observable
import io.reactivex.Single

/**
 * View model for the home's channel view
 */
class ChannelViewModel(private val rowConfig: HomeConfig,
                       private val videoRepository: VideoRepository
) : BaseViewModel() {

    /**
     * Requests start as soon as the view model is created, without any call from the view.
     */
    init {
        loadAll()
    }

    fun loadAll() {
        // Rows whose type resolves to ROW.UNKNOWN are dropped, so they get no state entry and no
        // request.
        val rows = rowConfig.home
                .map { row ->
                    RowDTO(ROW.getCorrespondingEnum(row.type), row)
                }
                .filter { it.type != ROW.UNKNOWN }

        // Each row gets its own subscription, and all of them write into the same stateList map.
        rows.forEach { row ->
            subscribeObservable(row)
        }
    }

    private fun subscribeObservable(row: RowDTO) {
        val obs = getObservables(row)

        // Set before startWith, so the first emission already shows this row loading; on retry it
        // replaces the row's earlier state.
        stateList[row] = BaseState.Loading

        // The same map object is emitted first and again when the request ends, with only this
        // row's entry changed.
        launch(obs
                .startWith(stateList)
                .subscribeWith(HomeDisposableObserver()))
    }

    private fun getObservables(row: RowDTO): Observable<Map<RowDTO, BaseState>> {
        // Every branch returns the whole state map, not just this row's state.
        return when (row.type) {
            ROW.LIVE_AREA -> {
                // Live rows ask for the channel's videos whose status is running, pending or
                // ready.
                val obs = videoRepository.fetchLives(VideoCommand.Live(
                        map = VideoQueryMap(channel = row.row.channel),
                        statusVideo = listOf(STATUS.RUNNING.value, STATUS.PENDING.value, STATUS.READY.value))
                )
                getVideoListObs(obs, row)
            }
            ROW.NEXT_LIVE_AREA -> {
                // Unlike the live row, running videos are left out and only pending or ready ones
                // are requested.
                val obs = videoRepository.fetchIncomingLive(VideoCommand.Live(
                        map = VideoQueryMap(channel = row.row.channel),
                        statusVideo = listOf(STATUS.PENDING.value, STATUS.READY.value))
                )
                getVideoListObs(obs, row)
            }
            ROW.REPLAY_AREA -> {
                val obs = videoRepository.fetchLastReplay(VideoCommand.Replay(
                        map = VideoQueryMap(channel = row.row.channel)))
                getVideoListObs(obs, row)
            }
            ROW.VIDEO -> {
                val obs =
                        videoRepository.fetchLastVideos(VideoCommand.Video(VideoQueryMap(channel = row.row.channel)))
                getVideoListObs(obs, row)
            }
            ROW.CATEGORY_AREA -> {
                // Category rows need a channel; if it is null, the !! throws here before any
                // stream exists, so no Error state gets recorded.
                videoRepository.fetchCategories(row.row.channel!!)
                        .toObservable()
                        .map<Map<RowDTO, BaseState>> { categoryList ->
                            stateList.also { stateList ->
                                stateList[row] = BaseState.CategorySuccess(categoryList.items)
                            }
                        }
                        .onErrorReturn {
                            // A failure becomes an Error entry for this row, so the stream emits a
                            // map instead of ending with an error.
                            stateList.also {
                                it[row] = BaseState.Error(ErrorHandler(null, null))
                            }
                        }
            }
            else -> {
                // Other types re-emit the map unchanged, so the row stays at Loading.
                Observable.just(stateList)
            }
        }
    }

    /**
     * Get observable with video list
     * @param videoListObs the observable to wrap
     * @param row the row
     * @return the observable wrapped into the success/error block, given the result
     */
    private fun getVideoListObs(videoListObs: Single<VideoList>, row: RowDTO): Observable<Map<RowDTO, BaseState>> {
        // Shared by the four video row types; the success and error handling matches the category
        // branch.
        return videoListObs.toObservable()
                .map<Map<RowDTO, BaseState>> { videoList ->
                    stateList.also { stateList ->
                        stateList[row] = BaseState.VideoSuccess(videoList)
                    }
                }
                .onErrorReturn {
                    stateList.also {
                        it[row] = BaseState.Error(ErrorHandler(null, null))
                    }
                }
    }

    fun retry(row: Row) {
        // This path has no UNKNOWN filter, so a row of unknown type goes to the else branch and
        // stays Loading.
        subscribeObservable(RowDTO(ROW.getCorrespondingEnum(row.type), row))
    }

    fun retryAllFailed() {
        // filter copies the matching entries into a new map first, so subscribeObservable can
        // write Loading into stateList during the loop.
        stateList
                .filter { it.value is BaseState.Failed }
                .forEach { row ->
                    subscribeObservable(row.key)
                }
    }
}
