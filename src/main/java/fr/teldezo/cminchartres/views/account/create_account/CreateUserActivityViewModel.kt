/*
 * Drives account creation: each form submission becomes a command pushed into a subject, is
 * checked locally, is sent to the repository to create the user and, once that succeeds, is used
 * to sign in with the same email and first password. Every outcome is posted to one LiveData that
 * the screen reads through getState. These outcomes are local field errors, loading, per-field
 * server errors, global errors or success. The reactive chain is built once in init and handed to
 * the base class's launch, so every later submission flows through that same pipeline. Failures of
 * either network call are turned into states with onErrorReturn inside flatMap, so one failed
 * attempt does not end the outer stream.
 */
package fr.teldezo.cminchartres.views.account.create_account

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import fr.teldezo.base.arch.BaseViewModel
import fr.teldezo.base.data.VideoRepository
import fr.teldezo.base.domain.BaseState
import fr.teldezo.base.domain.BaseState.ConnectionError
import fr.teldezo.base.domain.BaseState.CreateUserError
import fr.teldezo.base.domain.BaseState.CreateUserLoading
import fr.teldezo.base.domain.BaseState.CreateUserSuccess
import fr.teldezo.base.domain.BaseState.CreateUserValidationError
import fr.teldezo.base.domain.BaseState.DisconnectState
import fr.teldezo.base.domain.BaseState.Error
import fr.teldezo.base.domain.BaseState.Loading
import fr.teldezo.base.domain.ErrorHandler
import fr.teldezo.base.domain.ServiceError
import fr.teldezo.base.domain.ServiceError.AuthenticationError
import fr.teldezo.base.domain.ServiceError.ClientError
import fr.teldezo.base.domain.ServiceError.ServerError
import fr.teldezo.base.domain.command.OauthCommand
import fr.teldezo.base.domain.user.create_user.CreateUserCommand
import fr.teldezo.base.domain.user.create_user.CreateUserValidationState
import fr.teldezo.base.domain.user.create_user.CreateUserValidationType.EMAIL
import fr.teldezo.base.domain.user.create_user.CreateUserValidationType.FIRST_NAME
import fr.teldezo.base.domain.user.create_user.CreateUserValidationType.LAST_NAME
import fr.teldezo.base.domain.user.create_user.CreateUserValidationType.PASSWORD
import fr.teldezo.base.domain.user.create_user.CreateUserValidationType.PASSWORD_REPEAT
import fr.teldezo.base.domain.user.create_user.CreateUserValidationType.USER_NAME
import fr.teldezo.base.domain.user.create_user.PasswordCommand
import fr.teldezo.base.utils.Patterns
import io.reactivex.Observable
import io.reactivex.observers.DisposableObserver
import io.reactivex.subjects.PublishSubject

class CreateUserActivityViewModel(
    private val videoRepository: VideoRepository,
    private val patterns: Patterns
) : BaseViewModel() {

    /**
     * PublishSubject only delivers to observers subscribed at emission time; the subscription is
     * made in init, so any call to createUser after construction reaches the chain.
     */
    private val createUser = PublishSubject.create<CreateUserCommand>()
    /**
     * postValue is used so updates may come from any thread; several posts before the main thread
     * runs can coalesce, leaving only the last one delivered.
     */
    private val mutableState = MutableLiveData<BaseState>()

    init {
        // Rejected commands stop here; checkInfos has already posted the validation error state
        // for them.
        createUser.filter { checkInfos(it) }
            .flatMap { command ->
                videoRepository.createUser(command).toObservable()
                    .map { CreateUserLoading(command) as BaseState }
                    .doOnSubscribe { mutableState.postValue(Loading) }
                    .onErrorReturn {
                        // An authentication failure clears stored preferences and then maps to
                        // DisconnectState; throwables that are not ServiceError fall back to a
                        // generic Error.
                        if (it is AuthenticationError) {
                            videoRepository.resetPreference()
                        }
                        ((it as? ServiceError)?.handleError(true)) ?: Error(ErrorHandler())
                    }
            }
            .flatMap { result ->
                if (result is CreateUserLoading) {
                    // Only CreateUserLoading means creation succeeded; only then is a sign-in
                    // attempted.
                    videoRepository.connect(
                        OauthCommand(
                            result.createUserCommand.email,
                            result.createUserCommand.password.first
                        )
                    ).toObservable()
                        .map { CreateUserSuccess as BaseState }
                        .onErrorReturn {
                            // Same mapping as creation, but with false so global client errors
                            // become ConnectionError rather than CreateUserError.
                            if (it is AuthenticationError) {
                                videoRepository.resetPreference()
                            }
                            ((it as? ServiceError)?.handleError(false)) ?: Error(ErrorHandler())
                        }
                } else {
                    // Error states from the creation step are passed through unchanged.
                    Observable.just(result)
                }
            }
            .subscribeWith(CreateUserSubscriber())
            .also { launch(it) }
    }

    fun  getState(): LiveData<BaseState> = mutableState

    /**
     * Per-field server errors win over a global message. For example, propertyErrors {"email":
     * ["a", "b"], "foo": ["c"]} yields one invalid EMAIL state with errorStr "a b", and "foo" is
     * dropped.
     */
    private fun ServiceError.handleError(isCreateUser: Boolean): BaseState = when (this) {
        is AuthenticationError -> DisconnectState
        is ServerError -> Error(ErrorHandler())
        is ServiceError.NotUpToDate -> BaseState.NotUpToDate(ErrorHandler())
        // Server-side field errors become per-field validation states; otherwise a global error
        is ClientError -> body?.extendedMessage?.propertyErrors?.mapNotNull {
            // Unknown keys return null and are skipped. If none remain, or the body has no
            // property errors, globalError is used.
            CreateUserValidationState(
                isValid = false,
                errorStr = it.value.joinToString(" "),
                type = when (it.key) {
                    "email" -> EMAIL
                    "username" -> USER_NAME
                    "last_name" -> LAST_NAME
                    "first_name" -> FIRST_NAME
                    "plain_password-first" -> PASSWORD
                    "plain_password-second" -> PASSWORD_REPEAT
                    else -> null
                } ?: return@mapNotNull null
            )
        }
            ?.takeIf { it.isNotEmpty() }
            ?.let { CreateUserValidationError(it) }
            ?: globalError(isCreateUser)
        else -> Error(ErrorHandler())
    }


    /**
     * The body's message, possibly null, is passed into the ErrorHandler in both cases.
     */
    private fun ClientError.globalError(isCreateUser: Boolean) = when {
        isCreateUser -> CreateUserError(ErrorHandler(bodyMsg = body?.message))
        else -> ConnectionError(ErrorHandler(bodyMsg = body?.message))
    }

    /**
     * Builds one state per field, six in all, valid ones included, so the screen receives the full
     * picture whenever anything is wrong.
     */
    private fun checkInfos(command: CreateUserCommand): Boolean {
        val errors: List<CreateUserValidationState> = mutableListOf<CreateUserValidationState>()
            .apply {
                add(CreateUserValidationState(FIRST_NAME, command.firstName.isNotEmpty()))
                add(CreateUserValidationState(LAST_NAME, command.lastName.isNotEmpty()))
                when {
                    // An empty email is flagged without a message key; a non-empty email failing
                    // the pattern gets "form_email_error".
                    command.email.isEmpty() -> add(
                        CreateUserValidationState(
                            type = EMAIL,
                            isValid = false
                        )
                    )
                    !patterns.matchEmail(command.email) -> add(
                        CreateUserValidationState(
                            type = EMAIL,
                            isValid = false,
                            errorStr = "form_email_error"
                        )
                    )
                    else -> add(CreateUserValidationState(EMAIL, true))
                }
                add(CreateUserValidationState(USER_NAME, command.userName.isNotEmpty()))
                // A mismatch is only reported when both passwords are non-empty, and then both
                // fields are flagged. Otherwise each is checked for emptiness only; for example
                // "abc" and "" mark PASSWORD_REPEAT invalid with no message.
                if (command.password.first.isNotEmpty() && command.password.second.isNotEmpty() && command.password.first != command.password.second) {
                    add(
                        CreateUserValidationState(
                            type = PASSWORD,
                            isValid = false,
                            errorStr = "form_password_error"
                        )
                    )
                    add(
                        CreateUserValidationState(
                            type = PASSWORD_REPEAT,
                            isValid = false,
                            errorStr = "form_password_error"
                        )
                    )
                } else {
                    add(
                        CreateUserValidationState(
                            PASSWORD,
                            command.password.first.isNotEmpty()
                        )
                    )
                    add(
                        CreateUserValidationState(
                            PASSWORD_REPEAT,
                            command.password.second.isNotEmpty()
                        )
                    )
                }
            }
        // A single invalid field is enough to post the whole list and block the request.
        if (errors.find { !it.isValid } != null) {
            mutableState.postValue(CreateUserValidationError(errors))
            return false
        }
        return true
    }

    /**
     * Returns nothing useful; the outcome arrives asynchronously through getState.
     */
    fun createUser(
        lastName: String,
        firstName: String,
        email: String,
        userName: String,
        password: String,
        repeatPassword: String
    ) = createUser.onNext(
        CreateUserCommand(
            firstName,
            lastName,
            email,
            userName,
            PasswordCommand(password, repeatPassword)
        )
    )


    /**
     * onError is only reached by throwables that escape the inner onErrorReturn handlers. After it
     * fires the chain is terminated, so later submissions are no longer processed.
     */
    private inner class CreateUserSubscriber : DisposableObserver<BaseState>() {
        override fun onNext(t: BaseState) {
            mutableState.postValue(t)
        }

        override fun onError(e: Throwable) {
            mutableState.postValue(Error(ErrorHandler()))
        }

        override fun onComplete() {}
    }
}
