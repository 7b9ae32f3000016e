/*
 * Loads a channel's preview rows. A trigger, fired once at construction, starts two requests: the
 * channel's categories, and its latest videos of the given type. Their results are zipped into
 * rows and published as Loading, then success or error, to a LiveData the fragment observes.
 */
package fr.teldezo.cmin.ui.views.all.categories.preview

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import fr.teldezo.base.arch.BaseViewModel
import fr.teldezo.base.data.VideoRepository
import fr.teldezo.base.domain.BaseState
import fr.teldezo.base.domain.ErrorHandler
import fr.teldezo.base.domain.TvRow
import fr.teldezo.base.domain.category.CategoryList
import fr.teldezo.base.domain.channel.Channel
import fr.teldezo.base.domain.command.ORDER
import fr.teldezo.base.domain.command.ORDER_BY
import fr.teldezo.base.domain.command.VIDEO_TYPE
import fr.teldezo.base.domain.command.VideoCommand
import fr.teldezo.base.domain.command.VideoQueryMap
import fr.teldezo.base.domain.video.VideoList
import io.reactivex.Observable
import io.reactivex.functions.BiFunction
import io.reactivex.observers.DisposableObserver
import io.reactivex.subjects.PublishSubject

class CategoryPreviewViewModel(private val channel: Channel,
                               private val videoType: VIDEO_TYPE,
                               private val videoRepository: VideoRepository) : BaseViewModel() {

    private val fetchRows = PublishSubject.create<Unit>()

    private val mutableState = MutableLiveData<BaseState>()

    init {
        val home = fetchRows
            .flatMap {
                val categories = videoRepository.fetchCategories(channel.id!!).toObservable()
                // Asks for the 20 most recent items by event date for this channel; channel.id
                // must be non-null, as it is for the categories.
                val queryMap = VideoQueryMap(ORDER.DESC.value, ORDER_BY.EVENT_DATE.value, 20, null, channel.id!!, null, null, null, null, null)

                val videos = when (videoType) {
                    VIDEO_TYPE.LIVE -> videoRepository.fetchLivesAndIncomingLive(VideoCommand.Live(queryMap), false)
                    VIDEO_TYPE.REPLAY -> videoRepository.fetchLastReplay(VideoCommand.Replay(queryMap), false)
                    else -> videoRepository.fetchLastVideos(VideoCommand.Video(queryMap), false)
                }.toObservable()

                // zip pairs one result from each request, so rows appear only once both succeed.
                // The category row (id 1) always comes first, and the videos row (id 2) is added
                // only when it has items, so an empty replay list leaves a one-row screen.
                Observable.zip(categories, videos, BiFunction<CategoryList, VideoList, List<TvRow>> { categoryList, videoList ->
                    mutableListOf<TvRow>().apply {
                        add(TvRow.Category(1, categoryList))

                        if (videoList.items.isNotEmpty()) {
                            val videosCategory = when (videoType) {
                                VIDEO_TYPE.LIVE -> TvRow.Videos(2, videoList)
                                VIDEO_TYPE.REPLAY -> TvRow.Replays(2, videoList)
                                else -> TvRow.Videos(2, videoList)
                            }
                            add(videosCategory)
                        }
                    }
                })
            }
            .map { rows -> BaseState.HomeTvSuccess(rows) as BaseState}
            .onErrorReturn { BaseState.Error(ErrorHandler()) }
            .startWith(BaseState.Loading)
            .subscribeWith(HomeTvSubscriber())

        launch(home)
        // The trigger must fire after subscribeWith above, because a PublishSubject does not
        // replay emissions made before anyone subscribes.
        fetchHomeRows()    }

    val state: LiveData<BaseState>
        get() = mutableState


    private fun fetchHomeRows() {
        fetchRows.onNext(Unit)
    }

    private inner class HomeTvSubscriber : DisposableObserver<BaseState>() {

        override fun onNext(t: BaseState) {
            // postValue accepts results from any thread. Only the last value posted before the
            // main thread handles it is delivered.
            mutableState.postValue(t)
        }

        override fun onError(e: Throwable) {
            mutableState.postValue(BaseState.Error(ErrorHandler()))
        }

        override fun onComplete() {
        }
    }

}
