/*
 * Builds a home screen from a configuration of rows. It fetches content for each row from
 * VideoRepository and publishes one state per row. The constructor adjusts live-area orientation
 * and then calls loadAll. loadAll turns each configured row into a RowDTO and subscribes it, and
 * getVideoObservable picks the repository call for each row type. Every helper writes the row's
 * success or error state into the inherited stateList map and emits that same map, so each
 * emission carries every row's current state. NotUpToDate failures may also be posted to
 * mutableNotUpToDateState, and retry resubscribes a single row.
 */
package fr.teldezo.base.view.home

import fr.teldezo.base.arch.BaseViewModel
import fr.teldezo.base.data.VideoRepository
import fr.teldezo.base.domain.BaseState
import fr.teldezo.base.domain.ErrorHandler
import fr.teldezo.base.domain.ROW
import fr.teldezo.base.domain.RowDTO
import fr.teldezo.base.domain.ServiceError
import fr.teldezo.base.domain.command.STATUS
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

/**
 * isTablet and isHome are read only during construction, so changing them afterwards does not
 * re-lay out rows.
 */
class HomeViewModel(row: HomeConfig,
                    private val videoRepository: VideoRepository,
                    private val fetchVideoAndReplayForCategory: Boolean = true,
                    var isTablet: Boolean = false,
                    var isHome: Boolean = false):
    BaseViewModel() {

    /**
     * Holds the configuration after the tablet adjustment, and all later loading reads this rather
     * than the constructor argument.
     */
    private val homeRow: HomeConfig

    init {
        // On the tablet home screen the live area is laid out horizontally
        val home = row.home.map {
            // For example, a LIVE_AREA row on the tablet home screen becomes HORIZONTAL, while the
            // same row on a phone keeps its configured orientation, which may be null.
            if (ROW.getCorrespondingEnum(it.type) == ROW.LIVE_AREA && isHome && isTablet) {
                it.copy(orientation = RowOrientation.HORIZONTAL)
            } else {
                it
            }
        }
        homeRow = HomeConfig(home)
        // Must run after homeRow is assigned, because loading starts here and reads it.
        loadAll()
    }

    fun loadAll() {
        // For example, config rows [LIVE_AREA with no orientation, an unrecognised type] yield one
        // subscription for a vertical LIVE_AREA, since the other maps to UNKNOWN and is filtered
        // out. Calling this again subscribes every row again.
        homeRow.home.map {
            RowDTO(
                ROW.getCorrespondingEnum(it.type),
                it
            )
        }.map {
            // A live area without an explicit orientation defaults to vertical
            if (it.type == ROW.LIVE_AREA && it.row.orientation == null) {
                it.copy(row = it.row.copy(orientation = RowOrientation.VERTICAL))
            } else {
                it
            }
        }.filter { it.type != ROW.UNKNOWN }
            .forEach { row ->
                subscribeObservable(row)
            }
    }

    private fun subscribeObservable(row: RowDTO) {
        // The catch covers only exceptions thrown while the observable is being built; errors
        // emitted later are turned into states by the helpers' onErrorReturn.
        try {
            val response = getVideoObservable(row)
            // Loading is set only after the observable was built, so a build failure leaves either
            // Error or, for NotUpToDate, no entry for this row.
            stateList[row] = BaseState.Loading
            // startWith emits the map first, so the observer sees this row as Loading before its
            // result arrives.
            launch(
                response
                    .startWith(stateList)
                    .subscribeWith(HomeDisposableObserver()))
        } catch (exception: Exception) {
            if (exception is ServiceError.NotUpToDate) {
                // A NotUpToDate thrown while building goes only to mutableNotUpToDateState and is
                // not stored for the row.
                mutableNotUpToDateState.postValue(
                    BaseState.NotUpToDate(
                        ErrorHandler(null, null)
                    )
                )
            } else {
                stateList[row] = BaseState.Error(
                    ErrorHandler(null, null)
                )
            }
        }
    }

    /**
     * On NotUpToDate the banner row both stores the state and posts it to mutableNotUpToDateState;
     * other errors only store Error.
     */
    private fun getHomeBanner(single: Single<ApiHomeBanner>, row: RowDTO):  Observable<MutableMap<RowDTO, BaseState>> {
        return single.toObservable().map { homeBanner ->
            stateList[row] =
                BaseState.TeaserSuccess(
                    homeBanner
                )
            stateList
        }.onErrorReturn { error ->
            stateList[row] = if (error == ServiceError.NotUpToDate) {
                mutableNotUpToDateState.postValue(
                    BaseState.NotUpToDate(
                        ErrorHandler(null, null)
                    )
                )
                BaseState.NotUpToDate(
                    ErrorHandler(null, null)
                )
            } else {
                BaseState.Error(
                    ErrorHandler(null, null)
                )
            }
            stateList
        }
    }

    private fun getVideoObservable(row: RowDTO): Observable<MutableMap<RowDTO, BaseState>> {
        val id = row.row.subtype_id
        // Each branch returns an observable that writes this row's entry in stateList and emits
        // the whole map.
        return when(row.type) {
            ROW.BANNER_AREA -> {
                getHomeBanner(videoRepository.getHomeBanner(), row)
            }
            ROW.ALL_LIVES_AREA -> {
                val queryParams =
                    VideoQueryMap(channel = row.row.channel, category = row.row.subtype_id)
                // All lives are fetched without a status filter, unlike the two branches below.
                getVideoListObs(videoRepository.fetchLivesAndIncomingLive(VideoCommand.Live(queryParams)),row)
            }
            ROW.LIVE_AREA -> {
                val queryParams =
                    VideoQueryMap(channel = row.row.channel, category = row.row.subtype_id)
                // Only RUNNING videos count as the current live.
                getVideoListObs(videoRepository.fetchLives(VideoCommand.Live(queryParams,statusVideo = listOf(STATUS.RUNNING.value))),row)
            }
            ROW.NEXT_LIVE_AREA -> {
                val queryParams = VideoQueryMap(channel = row.row.channel, category = row.row.subtype_id)
                // Upcoming lives are those with PENDING or READY status.
                getVideoListObs(videoRepository.fetchIncomingLive(VideoCommand.Live(queryParams, statusVideo = listOf(
                    STATUS.PENDING.value, STATUS.READY.value))), row)
            }
            ROW.REPLAY_AREA -> {
                // For example, subtype_id 5 with the flag true calls fetchVideoAndReplay for
                // category 5 with no channel. A null subtype_id, or the flag false, fetches the
                // last replays by channel and category.
                val queryVideoReplay: Single<VideoList> = if (id == null || !fetchVideoAndReplayForCategory) {
                    val queryParams = VideoQueryMap(channel = row.row.channel, category = row.row.subtype_id)
                    // The boolean is true unless the orientation is exactly VERTICAL, so a null
                    // orientation counts as non-vertical.
                    videoRepository.fetchLastReplay(
                        VideoCommand.Replay(queryParams, row.row.orientation != RowOrientation.VERTICAL)
                    )
                } else {
                    fetchVideoAndReplay(id, row)
                }
                getVideoListObs(queryVideoReplay, row)
            }
            ROW.VIDEO -> {
                val queryParams = VideoQueryMap(channel = row.row.channel, category = row.row.subtype_id)
                getVideoListObs(
                    videoRepository.fetchLastVideos(
                        VideoCommand.Video(queryParams, row.row.orientation != RowOrientation.VERTICAL)), row)
            }
            ROW.NEWS_AREA -> {
                getNewsListObs(videoRepository.fetchNews(), row)
            }
            ROW.CATEGORY_AREA -> {
                getCategoryObs(row)
            }
            ROW.QUICK_ACCESS_AREA -> {
                videoRepository.fetchChannels().toObservable().map {
                    stateList[row] = BaseState.ChannelSuccess(
                        it
                    )
                    stateList
                }.onErrorReturn {
                    // Every failure of the channel fetch, NotUpToDate included, becomes Error.
                    stateList[row] = BaseState.Error(
                        ErrorHandler(null, null)
                    )
                    stateList
                }
            }
            else -> {
                // Types without a branch emit the map unchanged, so their row stays Loading.
                Observable.just(stateList)
            }
        }
    }

    private fun fetchVideoAndReplay(id: Int, row: RowDTO): Single<VideoList> {
        // Only the category is sent; the row's channel is not used on this path.
        return videoRepository.fetchVideoAndReplay(
            VideoCommand.ReplayAndVideo(VideoQueryMap(category = id), row.row.orientation != RowOrientation.VERTICAL)
        )
    }

    private fun getCategoryObs(row: RowDTO): Observable<MutableMap<RowDTO,BaseState>> {
        // A row with no channel fetches nothing and stays Loading.
        val channel = row.row.channel ?: return Observable.just(stateList)
        return videoRepository.fetchCategories(channel).toObservable().map {
            stateList[row] = BaseState.CategorySuccess(
                it.items
            )
            stateList
        }.onErrorReturn { error ->
            stateList[row] = if (error == ServiceError.NotUpToDate) {
                // Category NotUpToDate is stored for the row but not posted to
                // mutableNotUpToDateState.
                BaseState.NotUpToDate(
                    ErrorHandler(null, null)
                )
            } else {
                BaseState.Error(
                    ErrorHandler(null, null)
                )
            }
            stateList
        }
    }

    private fun getNewsListObs(single: Single<NewsList>, row: RowDTO): Observable<MutableMap<RowDTO, BaseState>> {
        return single.toObservable()
            .map { newsList ->
                stateList[row] =
                    BaseState.NewsSuccess(
                        newsList
                    )
                stateList
            }.onErrorReturn { error ->
                stateList[row] = if (error == ServiceError.NotUpToDate) {
                    // As with categories, news NotUpToDate is stored only in the row's state.
                    BaseState.NotUpToDate(
                        ErrorHandler(null, null)
                    )
                } else {
                    BaseState.Error(
                        ErrorHandler(null, null)
                    )
                }
                stateList
            }
    }


    private fun getVideoListObs(single: Single<VideoList>, row: RowDTO): Observable<MutableMap<RowDTO, BaseState>> {
        return single.toObservable()
            .map { videoList ->
                stateList[row] =
                    BaseState.VideoSuccess(
                        videoList
                    )
                stateList
            }.doOnError { e ->
                if (e == ServiceError.NotUpToDate) {
                    // When the error is NotUpToDate, doOnError and the onErrorReturn below both
                    // post, so the value is posted twice. onErrorReturn then writes the same row
                    // entry again and emits the map.
                    mutableNotUpToDateState.postValue(
                        BaseState.NotUpToDate(
                            ErrorHandler(null, null)
                        )
                    )
                    stateList[row] = BaseState.NotUpToDate(
                        ErrorHandler(null, null)
                    )
                } else {
                    stateList[row] = BaseState.Error(
                        ErrorHandler(null, null)
                    )
                }
            }.onErrorReturn { error ->
                stateList[row] = if (error == ServiceError.NotUpToDate) {
                    mutableNotUpToDateState.postValue(
                        BaseState.NotUpToDate(
                            ErrorHandler(null, null)
                        )
                    )
                    BaseState.NotUpToDate(
                        ErrorHandler(null, null)
                    )
                } else {
                    BaseState.Error(
                        ErrorHandler(null, null)
                    )
                }
                stateList
            }
    }

    fun retry(row: Row) {
        // The RowDTO is built straight from the Row, without the UNKNOWN filter or the vertical
        // live-area default that loadAll applies.
        subscribeObservable(RowDTO(ROW.getCorrespondingEnum(row.type), row))
    }
}
