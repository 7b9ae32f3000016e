/*
 * Loads the channel list and exposes its progress as LiveData. Each loadChannels call pushes a
 * signal into a subject, and flatMap turns it into Loading and then a success or error state,
 * which the observer posts to mutableState.
 */
package fr.teldezo.cminchartres.views.viewpager

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import fr.teldezo.base.arch.BaseViewModel
import fr.teldezo.base.data.VideoRepository
import fr.teldezo.base.domain.BaseState
import fr.teldezo.base.domain.ErrorHandler
import io.reactivex.observers.DisposableObserver
import io.reactivex.subjects.PublishSubject

class ViewPagerViewModel(private val repository: VideoRepository) : BaseViewModel() {
  private val channel: PublishSubject<Unit> = PublishSubject.create()

  private val mutableState = MutableLiveData<BaseState>()
  val channelState: LiveData<BaseState>
    get() = mutableState

  init {
    channel.flatMap {
      repository.fetchChannels()
        .toObservable()
        .map<BaseState> {
          BaseState.ChannelSuccess(it)
        }
        .onErrorReturn {
          BaseState.Error(ErrorHandler(null, null))
        }.startWith(BaseState.Loading)
    }.subscribeWith(ViewPagerDisposer())
      .also { launch(it) }

    // This runs after subscribing because PublishSubject drops any signal sent before it has a
    // subscriber.
    loadChannels()
  }

  fun loadChannels() {
    channel.onNext(Unit)
  }

  inner class ViewPagerDisposer : DisposableObserver<BaseState>() {
    override fun onNext(t: BaseState) = mutableState.postValue(t)
    override fun onError(e: Throwable) = mutableState.postValue(BaseState.Error(ErrorHandler(null, null)))
    override fun onComplete() = Unit
  }
}
