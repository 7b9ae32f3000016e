/*
 * Turns rating requests into a stream of UI states and exposes them as LiveData. Each call to rate
 * pushes a request into a subject. The subscription created in the constructor sends each request
 * through postRating, which emits Loading and then a success or error state. The subscriber posts
 * every state to ratingState. Because the subscription starts at construction, every call to rate
 * afterward is handled.
 */
package fr.teldezo.cminchartres.views.video.notation

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import fr.teldezo.base.arch.BaseViewModel
import fr.teldezo.base.data.VideoRepository
import fr.teldezo.base.domain.BaseState
import fr.teldezo.base.domain.ErrorHandler
import fr.teldezo.base.domain.rating.RatingResult
import io.reactivex.ObservableSource
import io.reactivex.observers.DisposableObserver
import io.reactivex.subjects.PublishSubject

class NotationViewModel(val videoRepository: VideoRepository) : BaseViewModel() {

    private val notate: PublishSubject<VideoRating> = PublishSubject.create()

    val ratingState: LiveData<BaseState> get() = mutableRatingState
    private val mutableRatingState: MutableLiveData<BaseState> = MutableLiveData()

    init {
        // flatMap runs requests concurrently, so states from overlapping ratings can interleave.
        val observer = notate.flatMap { postRating(it) }.subscribeWith(VideoRatingSubscriber())
        launch(observer)
    }

    private fun postRating(rating: VideoRating): ObservableSource<out BaseState> {
        return videoRepository.postVideoRating(rating.videoId, rating.note)
            .toObservable()
            .map { toRatingState(it) }
            .onErrorReturn { toErrorState(it) }
            .startWith(BaseState.Loading)
    }

    private fun toRatingState(result: RatingResult): BaseState = BaseState.RatingSuccess(result)

    private fun toErrorState(error: Throwable): BaseState = BaseState.Error(ErrorHandler())


    fun rate(videoId: Int, note: Int) {
        notate.onNext(VideoRating(videoId, note))
    }

    private inner class VideoRatingSubscriber : DisposableObserver<BaseState>() {
        override fun onComplete() {}

        override fun onNext(t: BaseState) {
            mutableRatingState.postValue(t)
        }

        override fun onError(e: Throwable) {
            mutableRatingState.postValue(BaseState.Error(ErrorHandler(null, null)))
        }
    }
}
