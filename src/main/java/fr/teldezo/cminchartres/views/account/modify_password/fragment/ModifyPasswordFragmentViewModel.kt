/*
 * Validates a password change typed as three strings, sends only valid requests to the repository
 * and publishes every outcome as a BaseState through LiveData. updatePassword pushes a command
 * into a subject, and the pipeline built in init runs it through checkInfos, then calls the
 * repository and emits Loading followed by success or an error state. checkInfos posts its own
 * validation error when it rejects a command, while repository failures go through handleError,
 * which turns server field messages into per-field states. The subscriber copies each emitted
 * state into mutableState.
 */
package fr.teldezo.cminchartres.views.account.modify_password.fragment

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import fr.teldezo.base.arch.BaseViewModel
import fr.teldezo.base.data.VideoRepository
import fr.teldezo.base.domain.BaseState
import fr.teldezo.base.domain.ErrorHandler
import fr.teldezo.base.domain.ServiceError
import fr.teldezo.base.domain.user.modify_password.ModifyPasswordCommand
import fr.teldezo.base.domain.user.modify_password.ModifyPasswordPlainPassword
import fr.teldezo.base.domain.user.modify_password.ModifyPasswordValidationState
import fr.teldezo.base.domain.user.modify_password.ModifyPasswordValidationType

import io.reactivex.disposables.Disposable
import io.reactivex.observers.DisposableObserver
import io.reactivex.subjects.PublishSubject

class ModifyPasswordFragmentViewModel(private val videoRepository: VideoRepository): BaseViewModel() {

    /**
     * Commands are only pushed by updatePassword; because flatMap is used, a second submit while a
     * request is pending starts another request in parallel instead of cancelling the first.
     */
    private val modifyPassword: PublishSubject<ModifyPasswordCommand> = PublishSubject.create()
    /**
     * Written with postValue from both checkInfos and the subscriber, so updates may come from any
     * thread.
     */
    private val mutableState = MutableLiveData<BaseState>()


    //region VM Initialization

    init {
        // flow for password modification
        val subscription: Disposable = modifyPassword.filter {
            // A rejected command is dropped here and never reaches the repository; checkInfos has
            // already posted the field errors.
            checkInfos(it)
        }.flatMap { command ->
            videoRepository.modifyPassword(command)
                .toObservable()
                .map<BaseState> {
                    // A completed call maps to success, and onErrorReturn turns a failure into a
                    // state, so the inner stream ends without error and the outer subscription
                    // survives for later submits.
                    BaseState.ModifyPasswordSuccess
                }
                .onErrorReturn {
                    (it as? ServiceError.ClientError)?.let { clientError -> handleError(clientError) } ?: BaseState.Error(ErrorHandler())
                }
                .startWith(BaseState.Loading)
        }.subscribeWith(ModifyPasswordSubscriber())

        launch(subscription)
    }

    val state: LiveData<BaseState>
        get() = mutableState



    //Check the fields validation : returns true when ALL fields are correctly filled
    //Invalid fields with corresponding error messages will be sent to the UI
    private fun checkInfos(command: ModifyPasswordCommand): Boolean {
        // Despite its name this list holds a state for every field, valid or not, so the UI can
        // clear fields that became correct.
        val errors: MutableList<ModifyPasswordValidationState> = mutableListOf()

        val oldPasswordState = ModifyPasswordValidationState(
            type = ModifyPasswordValidationType.OLD_PASSWORD,
            isValid = command.oldPassword.isNotEmpty()
        )

        errors.add(oldPasswordState)

        // Mismatch is checked only when both new fields are filled: "abc" and "abd" mark both
        // fields invalid with form_password_error, while an empty field is just marked invalid on
        // its own.
        when {
            command.plainPassword.first.isNotEmpty() && command.plainPassword.second.isNotEmpty() ->
                when(command.plainPassword.first) {
                    command.plainPassword.second -> {
                        errors.run {
                            add(ModifyPasswordValidationState(
                                type = ModifyPasswordValidationType.NEW_PASSWORD,
                                isValid = true
                            ))
                            add(ModifyPasswordValidationState(
                                type = ModifyPasswordValidationType.NEW_PASSWORD_REPEAT,
                                isValid = true
                            ))
                        }
                    }
                    else -> {
                        errors.run {
                            add(ModifyPasswordValidationState(type = ModifyPasswordValidationType.NEW_PASSWORD,
                                isValid = false,
                                errorStr = "form_password_error"))
                            add(ModifyPasswordValidationState(type = ModifyPasswordValidationType.NEW_PASSWORD_REPEAT,
                                isValid = false,
                                errorStr = "form_password_error"))
                        }
                    }
                }

            else -> {
                val newPasswordState = ModifyPasswordValidationState(
                    type = ModifyPasswordValidationType.NEW_PASSWORD,
                    isValid = command.plainPassword.first.isNotEmpty())
                errors.add(newPasswordState)

                val newPasswordRepeatState = ModifyPasswordValidationState(
                    type = ModifyPasswordValidationType.NEW_PASSWORD_REPEAT,
                    isValid = command.plainPassword.second.isNotEmpty())
                errors.add(newPasswordRepeatState)

            }
        }

        // evaluate if all parameters are valid
        return if ( errors.all { it.isValid }) {
            true
        } else {
            // Posts the full list, valid entries included, and returns false so the filter drops
            // the command.
            mutableState.postValue(BaseState.ModifyPasswordValidationError(errors))
            false
        }
    }

    private fun handleError(error: ServiceError): BaseState = when(error) {
        is ServiceError.ServerError -> {
            BaseState.Error(ErrorHandler())
        }
        is ServiceError.ClientError -> {
            val apiError = error.body
            // Server property keys map to fields; unknown keys are dropped by mapNotNull, and each
            // message list is joined with spaces, so ["too short","needs digit"] becomes "too
            // short needs digit".
            val validationError = apiError?.extendedMessage?.run {
                val errors = propertyErrors?.mapNotNull { it ->
                    val type = when(it.key) {
                        "old_plain_password" -> ModifyPasswordValidationType.OLD_PASSWORD
                        "plain_password-first" -> ModifyPasswordValidationType.NEW_PASSWORD
                        "plain_password-second" -> ModifyPasswordValidationType.NEW_PASSWORD_REPEAT
                        else -> null
                    }
                    type?.let { type -> ModifyPasswordValidationState(type, false, it.value.joinToString(" ")) }
                } ?: listOf()
                // No recognised field errors yields null, which falls back to a generic error
                // carrying the server message.
                if(errors.isEmpty()) null else BaseState.ModifyPasswordValidationError(errors)
            }
            if(validationError != null) validationError else BaseState.Error(ErrorHandler(bodyMsg = apiError?.message))
        }
        else -> BaseState.Error(ErrorHandler())
    }

    /**
     * Entry point for the UI; results arrive later through state.
     */
    fun updatePassword(oldPassword: String, newPassword: String, newPasswordRepeat: String) {
        modifyPassword.onNext(ModifyPasswordCommand(
            oldPassword = oldPassword,
            plainPassword = ModifyPasswordPlainPassword(newPassword, newPasswordRepeat)
        ))
    }

   private inner class ModifyPasswordSubscriber: DisposableObserver<BaseState>() {
        override fun onComplete() {}

        override fun onNext(t: BaseState) {
            mutableState.postValue(t)
        }

        /**
         * Only reached if something outside the inner onErrorReturn throws, such as checkInfos;
         * the stream has then ended, so later updatePassword calls produce no state.
         */
        override fun onError(e: Throwable) {
            mutableState.postValue(BaseState.Error(ErrorHandler(null, null)))
        }

    }
}
