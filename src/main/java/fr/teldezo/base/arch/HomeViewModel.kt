/*
 * Builds the home screen rows from a HomeConfig, fetching each row's content from VideoRepository
 * and recording the outcome as a BaseState under that row in the shared stateList. loadAll runs
 * from init and subscribes once per known row. Each subscription first emits the map with its row
 * set to Loading, then the map with that row's success or Error state, and HomeDisposableObserver
 * posts every emission to liveState. Request failures are turned into per-row Error states with
 * onErrorReturn, so one failing row does not end the other streams. retry resubscribes a single
 * row.
 */
package fr.teldezo.base.arch

import fr.teldezo.base.data.VideoRepository
import fr.teldezo.base.domain.BaseState
import fr.teldezo.base.domain.ErrorHandler
import fr.teldezo.base.domain.ROW
import fr.teldezo.base.domain.RowDTO
import fr.teldezo.base.domain.command.ORDER
import fr.teldezo.base.domain.command.ORDER_BY
import fr.teldezo.base.domain.command.VideoCommand
import fr.teldezo.base.domain.command.VideoQueryMap
import fr.teldezo.base.domain.config.HomeConfig
import fr.teldezo.base.domain.config.Row
import fr.teldezo.base.domain.config.RowOrientation
import fr.teldezo.base.domain.news.NewsList
import fr.teldezo.base.domain.teaser.ApiHomeBanner
import fr.teldezo.base.domain.video.VideoList
import io.reactivex.Observable
import io.reactivex.Single

class HomeViewModel(
        row: HomeConfig,
        private val videoRepository: VideoRepository,
        private val fetchVideoAndReplayForCategory: Boolean = true,
        var isTablet: Boolean = false,
        var isHome: Boolean = false) : BaseViewModel() {

    /**
     * Runs before init because property initializers run in declaration order, so loadAll sees
     * this rewritten config. A LIVE_AREA row becomes HORIZONTAL only when isHome and isTablet are
     * both true at construction; changing them later has no effect here.
     */
    private val homeRow: HomeConfig = HomeConfig(row.home.map {
        if (ROW.getCorrespondingEnum(it.type) == ROW.LIVE_AREA) {
            if (isHome && isTablet) {
                it.copy(orientation = RowOrientation.HORIZONTAL)
            } else {
                it
            }
        } else {
            it
        }
    })

    init {
        loadAll()
    }

    /**
     * inflate all the Rows based on the configuration we receive
     */
    fun loadAll() {
        // Rows are typed, a LIVE_AREA with no orientation is given VERTICAL, rows of UNKNOWN type
        // are dropped, and each remaining row gets its own subscription.
        homeRow.home
                .map { RowDTO(ROW.getCorrespondingEnum(it.type), it) }
                .map {
                    if (it.type == ROW.LIVE_AREA && it.row.orientation == null) {
                        it.copy(row = it.row.copy(orientation = RowOrientation.VERTICAL))
                    } else {
                        it
                    }
                }
                .filter { it.type != ROW.UNKNOWN }
                .forEach { subscribeObservable(it) }
    }

    /**
     * this method is used to retry the call to the backend
     */
    fun retry(row: Row) {
        // The row is used as given, so the LIVE_AREA orientation default from loadAll is not
        // applied here.
        row.let {
            subscribeObservable(RowDTO(ROW.getCorrespondingEnum(row.type), row))
        }
    }

    private fun subscribeObservable(row: RowDTO) {
        getVideoObservable(row).let {
            // Set before subscribing so that the startWith emission already shows this row as
            // Loading.
            stateList[row] = BaseState.Loading
            // startWith emits the map at once, before the request result; later emissions are the
            // same map instance after the row's state is replaced.
            launch(it.startWith(stateList)
                    .subscribeWith(this.HomeDisposableObserver()))
        }
    }

    private fun getVideoObservable(row: RowDTO): Observable<MutableMap<RowDTO, BaseState>> {
        val subtypeId = row.row.subtype_id
        // For VIDEO and REPLAY_AREA, the second VideoCommand argument is true whenever orientation
        // is not VERTICAL, including when it is null.
        return when (row.type) {
            ROW.VIDEO -> getVideoListObs(videoRepository.fetchLastVideos(
                    VideoCommand.Video(
                            VideoQueryMap(ORDER.DESC.value, ORDER_BY.EVENT_DATE.value, channel = row.row.channel, category = row.row.subtype_id),
                            row.row.orientation != RowOrientation.VERTICAL
                    ),
                    true
            ), row)
            // Example: with subtype_id 12 and the flag on, fetchVideoAndReplay(12, row) is used
            // and the channel is ignored; with subtype_id null, or the flag off, only replays are
            // requested.
            ROW.REPLAY_AREA -> getVideoListObs(
                    if (fetchVideoAndReplayForCategory && subtypeId != null) fetchVideoAndReplay(subtypeId, row)
                    else videoRepository.fetchLastReplay(
                            VideoCommand.Replay(
                                    VideoQueryMap(ORDER.DESC.value, ORDER_BY.EVENT_DATE.value, channel = row.row.channel, category = row.row.subtype_id),
                                    row.row.orientation != RowOrientation.VERTICAL
                            ),
                            true
                    ), row
            )
            ROW.NEXT_LIVE_AREA -> getVideoListObs(videoRepository.fetchIncomingLive(
                    VideoCommand.Live(
                            VideoQueryMap(ORDER.DESC.value, ORDER_BY.EVENT_DATE.value, channel = row.row.channel, category = row.row.subtype_id)
                    )
            ), row)
            ROW.ALL_LIVES_AREA -> getVideoListObs(videoRepository.fetchLivesAndIncomingLive(
                    VideoCommand.Live(
                            VideoQueryMap(ORDER.DESC.value, ORDER_BY.EVENT_DATE.value, channel = row.row.channel, category = row.row.subtype_id)
                    )
            ), row
            )
            ROW.LIVE_AREA -> getVideoListObs(videoRepository.fetchLives(
                    VideoCommand.Live(
                            VideoQueryMap(ORDER.DESC.value, ORDER_BY.EVENT_DATE.value, channel = row.row.channel, category = row.row.subtype_id)
                    )
            ), row)
            ROW.NEWS_AREA -> getNewsListObs(videoRepository.fetchNews(), row)
            // A channel list becomes ChannelSuccess; any failure becomes an Error state instead of
            // ending the stream.
            ROW.QUICK_ACCESS_AREA -> videoRepository.fetchChannels().toObservable().map { channelList ->
                stateList[row] = BaseState.ChannelSuccess(channelList)
                return@map stateList
            }.onErrorReturn {
                stateList[row] = BaseState.Error(ErrorHandler(null, null))
                return@onErrorReturn stateList
            }
            ROW.BANNER_AREA -> getHomeBanner(videoRepository.getHomeBanner(), row)
            // Types with no branch below emit the map unchanged, so their row stays Loading.
            ROW.CATEGORY_AREA -> getCategoryObs(row)
            else -> Observable.just(stateList)
        }
    }

    private fun getCategoryObs(row: RowDTO): Observable<MutableMap<RowDTO, BaseState>> {
        // With no channel there is no request, and the row remains in its Loading state.
        return row.row.channel?.let {
            videoRepository.fetchCategories(channel = it).toObservable().map { categoryList ->
                stateList[row] = BaseState.CategorySuccess(categoryList.items)
                return@map stateList
            }.onErrorReturn {
                stateList[row] = BaseState.Error(ErrorHandler(null, null))
                return@onErrorReturn stateList
            }
        } ?: Observable.just(stateList)

    }

    /**
     * Filters by category only; unlike the other requests, no channel is passed.
     */
    private fun fetchVideoAndReplay(subtypeId: Int, row: RowDTO): Single<VideoList> {
        return videoRepository.fetchVideoAndReplay(
                VideoCommand.ReplayAndVideo(
                        VideoQueryMap(ORDER.DESC.value, ORDER_BY.EVENT_DATE.value, category = subtypeId),
                        row.row.orientation != RowOrientation.VERTICAL
                )
        )
    }

    /**
     * Each helper below maps a Single to an Observable of the shared map, storing the result's
     * success state for the row. On failure it stores Error, so HomeDisposableObserver.onError is
     * not reached from these streams.
     */
    private fun getNewsListObs(single: Single<NewsList>, row: RowDTO): Observable<MutableMap<RowDTO, BaseState>> {
        return single.toObservable().map { news ->
            stateList[row] = BaseState.NewsSuccess(news)
            return@map stateList
        }.onErrorReturn {
            stateList[row] = BaseState.Error(ErrorHandler(null, null))
            return@onErrorReturn stateList
        }
    }

    /**
     * Used for every row type that yields a VideoList: videos, replays, incoming lives and lives.
     */
    private fun getVideoListObs(single: Single<VideoList>, row: RowDTO): Observable<MutableMap<RowDTO, BaseState>> {
        return single.toObservable().map { video ->
            stateList[row] = BaseState.VideoSuccess(video)
            return@map stateList
        }.onErrorReturn { error ->
            stateList[row] = BaseState.Error(ErrorHandler(null, null))
            return@onErrorReturn stateList
        }
    }

    /**
     * A banner becomes TeaserSuccess for this row; failure falls back to Error like the other
     * helpers.
     */
    private fun getHomeBanner(single: Single<ApiHomeBanner>, row: RowDTO): Observable<MutableMap<RowDTO, BaseState>> {
        return single.toObservable().map { banner ->
            stateList[row] = BaseState.TeaserSuccess(banner)
            return@map stateList
        }.onErrorReturn {
            stateList[row] = BaseState.Error(ErrorHandler(null, null))
            return@onErrorReturn stateList
        }
    }
}
