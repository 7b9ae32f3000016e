/*
 * Loads the video rows described by a home configuration and publishes the state of each row.
 * Construction immediately starts one request per recognised row. Each request emits the shared
 * stateList map, first with its row marked Loading, then with VideoSuccess or Error once the
 * repository answers. retry and retryAllFailed restart rows through the same path.
 */
package fr.teldezo.cminchartres.views.home.category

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

class CategoryViewModel(
    private val rowConfig: HomeConfig,
    private val videoRepository: VideoRepository
) : BaseViewModel() {

    init {
        loadAll()
    }

    /**
     * Rows whose type maps to ROW.UNKNOWN are skipped, so a config with four rows, one of unknown
     * type, starts three requests.
     */
    fun loadAll() = rowConfig.home
        .map {
            RowDTO(
                ROW.getCorrespondingEnum(it.type),
                it
            )
        }
        .filter { it.type != ROW.UNKNOWN }
        .forEach { subscribeObservable(it) }

    private fun subscribeObservable(rowDTO: RowDTO) {
        // The startWith argument is evaluated when this runs, so the row is put as Loading in
        // stateList before the fetch is subscribed; every emission is that same mutable map.
        getObservables(rowDTO)
            .startWith(
                stateList.apply {
                    put(
                        rowDTO,
                        BaseState.Loading
                    )
                }
            )
            .subscribeWith(HomeDisposableObserver())
            .run { launch(this) }
    }

    private fun getObservables(row: RowDTO): Observable<Map<RowDTO, BaseState>> {
        // Each row type handled here calls its own repository fetch, filtered by the row's
        // subtype_id; any other type emits the current map without fetching.
        return when (row.type) {
            ROW.LIVE_AREA -> videoRepository
                .fetchLives(
                    VideoCommand.Live(
                        VideoQueryMap(
                            category = row.row.subtype_id
                        )
                    )

                )
                .run { getVideoListObs(this, row) }
            // Upcoming lives ask only for the PENDING and READY statuses.
            ROW.NEXT_LIVE_AREA -> videoRepository
                .fetchIncomingLive(
                    VideoCommand.Live(
                        VideoQueryMap(
                            category = row.row.subtype_id
                        ),
                        false,
                        listOf(STATUS.PENDING.value, STATUS.READY.value)
                    )
                )
                .run { getVideoListObs(this, row) }
            ROW.REPLAY_AREA -> videoRepository
                .fetchLastReplay(
                    VideoCommand.Replay(
                        VideoQueryMap(
                            category = row.row.subtype_id
                        )
                    )

                )
                .run { getVideoListObs(this, row) }
            ROW.VIDEO -> videoRepository
                .fetchLastVideos(
                    VideoCommand.Video(
                        VideoQueryMap(
                            category = row.row.subtype_id
                        )
                    )

                )
                .run { getVideoListObs(this, row) }
            else -> Observable.just(stateList)
        }
    }

    private fun getVideoListObs(single: Single<VideoList>, row: RowDTO) = single
        .toObservable()
        .map<Map<RowDTO, BaseState>> { vl ->
            stateList.apply {
                put(row, BaseState.VideoSuccess(vl))
            }
        }
        .onErrorReturn {
            stateList.apply {
                put(
                    row,
                    BaseState.Error(ErrorHandler(null, null))
                )
            }
        }

    fun retry(row: Row) = subscribeObservable(
        RowDTO(
            ROW.getCorrespondingEnum(row.type),
            row
        )
    )

    /**
     * Only rows whose state is a BaseState.Failed are retried. The entries are first filtered into
     * a new list, so the puts made by subscribeObservable do not change the collection being
     * looped over.
     */
    fun retryAllFailed() = stateList
        .filter { it.value is BaseState.Failed }
        .forEach { subscribeObservable(it.key) }
}
