/*
 * Loads one news item by id and exposes its progress as newsState. Each getNews call pushes an id
 * into the loadNews subject, which init has already chained through flatMap to fetchNewsById.
 * Every request emits Loading first, then NewsByIdSuccess or an error state chosen by the
 * ServiceError type. flatMap keeps earlier requests running, so two quick calls can post their
 * results in either order.
 */
package fr.teldezo.cminchartres.views.news

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import fr.teldezo.base.arch.BaseViewModel
import fr.teldezo.base.data.VideoRepository
import fr.teldezo.base.domain.BaseState
import fr.teldezo.base.domain.ErrorHandler
import fr.teldezo.base.domain.ServiceError

import io.reactivex.observers.DisposableObserver
import io.reactivex.subjects.PublishSubject

class NewsViewModel(
    videoRepository: VideoRepository
): BaseViewModel() {

    /**
     * A PublishSubject only delivers ids sent after subscription; init subscribes before getNews
     * can be called.
     */
    private val loadNews: PublishSubject<Int> = PublishSubject.create<Int>()
    private val mutableState = MutableLiveData<BaseState>()

    val newsState: LiveData<BaseState>
        get() = mutableState

    init {
        val newsObservable =loadNews.flatMap {
            newsId -> videoRepository.fetchNewsById(newsId).toObservable()
            .map<BaseState> { news -> BaseState.NewsByIdSuccess(news) }
                .onErrorReturn {
                // Errors are mapped inside the per-id stream so one failed fetch does not end the
                // loadNews subscription.
                when (it) {
                    is ServiceError.NotUpToDate -> BaseState.NotUpToDate(ErrorHandler())
                    is ServiceError.ClientError -> BaseState.ClientError(ErrorHandler())
                    else -> BaseState.Error(ErrorHandler())
                }
            }
            .startWith(BaseState.Loading)
        }
        val observer = newsObservable
            .subscribeWith(NewsDisposable())
        launch(observer)
    }

    fun getNews(id: Int) {
        loadNews.onNext(id)
    }

    inner class NewsDisposable : DisposableObserver<BaseState>() {
        override fun onComplete() {
        }

        override fun onNext(t: BaseState) {
            // postValue lets states arrive from a background thread.
            mutableState.postValue(t)
        }

        override fun onError(e: Throwable) {
            // Fetch errors normally come through onErrorReturn instead; this path applies the same
            // mapping and, for NotUpToDate, also notifies mutableNotUpToDateState.
            mutableState.postValue( if (e is ServiceError.NotUpToDate) BaseState.NotUpToDate(ErrorHandler()).also { mutableNotUpToDateState.postValue(BaseState.NotUpToDate(ErrorHandler(null, null))) } else if (e is ServiceError.ClientError) BaseState.ClientError(ErrorHandler()) else BaseState.Error(ErrorHandler()))
        }

    }
}
