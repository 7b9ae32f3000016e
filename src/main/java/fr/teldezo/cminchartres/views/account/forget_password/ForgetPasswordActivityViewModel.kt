/*
 * Runs the forgot-password flow: each email given to resetPassword goes into a subject, is checked
 * locally, then sent to the repository. Every resulting state is posted to a LiveData the screen
 * observes. A bad email stops at checkInfos, which posts its own validation error. A valid one
 * yields Loading, then success or an error state chosen by handleError. The one subscription is
 * built in init and handed to launch.
 */
package fr.teldezo.cminchartres.views.account.forget_password

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import fr.teldezo.base.arch.BaseViewModel
import fr.teldezo.base.data.VideoRepository
import fr.teldezo.base.domain.BaseState
import fr.teldezo.base.domain.ErrorHandler
import fr.teldezo.base.domain.ServiceError
import fr.teldezo.base.domain.user.reset_password.EmailCommand
import fr.teldezo.base.domain.user.reset_password.ForgetPasswordValidationState
import fr.teldezo.base.domain.user.reset_password.ForgetPasswordValidationType
import fr.teldezo.base.utils.Patterns

import io.reactivex.observers.DisposableObserver
import io.reactivex.subjects.PublishSubject

class ForgetPasswordActivityViewModel(
    private val videoRepository: VideoRepository,
    private val patterns: Patterns
) : BaseViewModel() {

    /**
     * A PublishSubject does not replay. Because the pipeline subscribes in init, every later call
     * to resetPassword reaches it.
     */
    private val resetPassword = PublishSubject.create<EmailCommand>()
    private val mutableState = MutableLiveData<BaseState>()

    init {
        val subscribe = resetPassword
            .filter { checkInfos(it) }
            .flatMap {
                // flatMap does not cancel earlier requests, so each submission runs its own
                // request, and states from overlapping submissions may interleave.
                videoRepository.resetPassword(it)
                    .toObservable()
                    .map {
                        BaseState.ForgetPasswordSuccess as BaseState
                    }
                    .onErrorReturn {
                        (it as? ServiceError)?.let {
                            // Turning errors into states inside the inner stream keeps the outer
                            // subscription alive, so later submissions still run. Any throwable
                            // that is not a ServiceError becomes a generic error.
                            handleError(it)
                        } ?: BaseState.Error(ErrorHandler())
                    }
                    .startWith(BaseState.Loading)
            }
            .subscribeWith(ResetPasswordSubscriber())

        launch(subscribe)
    }

    val state: LiveData<BaseState> = mutableState

    private fun checkInfos(user: EmailCommand): Boolean {
        val states = ArrayList<ForgetPasswordValidationState>()

        // The empty check comes first, so an empty email is invalid with no message key. A
        // non-empty malformed email gets "form_email_error".
        when {
            user.email.isEmpty() -> states.add(
                ForgetPasswordValidationState(
                    ForgetPasswordValidationType.EMAIL,
                    false
                )
            )
            !patterns.matchEmail(user.email) -> states.add(
                ForgetPasswordValidationState(
                    ForgetPasswordValidationType.EMAIL,
                    false,
                    "form_email_error"
                )
            )
            else -> states.add(
                ForgetPasswordValidationState(
                    ForgetPasswordValidationType.EMAIL,
                    true
                )
            )
        }

        // Returning false makes filter drop the command, so no Loading state or request follows.
        states.firstOrNull { !it.isValid }?.let {
            mutableState.postValue(BaseState.ForgetPasswordValidationError(states))
            return false
        }

        return true
    }

    fun resetPassword(email: String) {
        resetPassword.onNext(EmailCommand(email))
    }

    private fun handleError(error: ServiceError): BaseState {
        when (error) {
            is ServiceError.ServerError -> {
                return BaseState.Error(ErrorHandler())
            }
            is ServiceError.NotUpToDate -> {
                return BaseState.NotUpToDate(ErrorHandler())
            }
            is ServiceError.ClientError -> {
                // For example, propertyErrors {"email": ["a", "b"]} gives one EMAIL state with
                // message "a b". Other keys map to null and are dropped. If nothing is left, the
                // generic error carries the body message.
                return error.body?.extendedMessage?.propertyErrors?.map {
                    when (it.key) {
                        "email" -> ForgetPasswordValidationType.EMAIL
                        else -> null
                    }?.let { formItemType ->
                        ForgetPasswordValidationState(
                            formItemType,
                            false,
                            it.value.joinToString(" ")
                        )
                    }
                }?.filterNotNull()?.takeIf { it.isNotEmpty() }?.let { states ->
                    BaseState.ForgetPasswordValidationError(states)
                }
                    ?: BaseState.Error(ErrorHandler(bodyMsg = error.body?.message))
            }
            else -> {
                return BaseState.Error(ErrorHandler())
            }
        }
    }

    private inner class ResetPasswordSubscriber : DisposableObserver<BaseState>() {

        override fun onComplete() {
        }

        override fun onNext(t: BaseState) {
            // postValue allows emissions from any thread. Posts made before the main thread runs
            // can merge, so only the latest one is seen.
            mutableState.postValue(t)
        }

        override fun onError(e: Throwable) {
            // This runs only when an error escapes onErrorReturn. After it, the subscription ends
            // and further submissions are not processed.
            mutableState.postValue(BaseState.Error(ErrorHandler(null, null)))
        }
    }
}
