/*
 * Base for view models that keep one BaseState per row in a shared map and publish it through
 * LiveData. Rx subscriptions are handed to launch and disposed together when the view model is
 * cleared. HomeDisposableObserver posts each emitted map to liveState. The analytics provider is
 * fetched from Koin only when analytic is first read.
 */
package fr.teldezo.base.arch

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import fr.teldezo.base.analytics.AnalyticsProvider
import fr.teldezo.base.domain.BaseState
import fr.teldezo.base.domain.ErrorHandler
import fr.teldezo.base.domain.RowDTO
import fr.teldezo.base.domain.ServiceError
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.observers.DisposableObserver
import org.koin.core.KoinComponent

abstract class BaseViewModel : ViewModel(), KoinComponent {

    private val analyticDelegate: Lazy<AnalyticsProvider> = lazy {
        getKoin().get<AnalyticsProvider>() }

    open val analytic: AnalyticsProvider get() = analyticDelegate.value

    /**
     * Subclasses write row states here and emit this same map, so each emission carries every
     * row's latest state.
     */
    protected val stateList: MutableMap<RowDTO, BaseState> = mutableMapOf()
    protected val mutableNotUpToDateState = MutableLiveData<BaseState>()
    protected val mutableLiveState = MutableLiveData<Map<RowDTO, BaseState>>()

    val liveState: LiveData<Map<RowDTO, BaseState>>
        get() = mutableLiveState

    val notUpToDateState: LiveData<BaseState>
        get() = mutableNotUpToDateState

    private val compositeDisposable = CompositeDisposable()

    /**
     * Collected so that onCleared can dispose every launched subscription at once.
     */
    fun launch(disposable: Disposable) {
        with(compositeDisposable) {
            add(disposable)
        }
    }

    override fun onCleared() {
        // Disposing before super.onCleared stops pending callbacks from posting to a view model
        // that is being torn down.
        compositeDisposable.dispose()
        super.onCleared()
    }


    inner class HomeDisposableObserver : DisposableObserver<Map<RowDTO, BaseState>>() {

        override fun onNext(t: Map<RowDTO, BaseState>) {
            // postValue accepts calls from any thread; if several arrive before the main thread
            // runs, observers get only the last.
            mutableLiveState.postValue(t)
        }

        override fun onError(e: Throwable) {

           if (e is ServiceError.NotUpToDate){
               BaseState.NotUpToDate(ErrorHandler())
           }else{
               BaseState.Error(ErrorHandler())
           }
        }

        override fun onComplete() {

        }
    }
}
