/*
 * Validates and submits edits to first name, last name and user name, reporting progress as
 * BaseState through one LiveData. updateProfile pushes a command into a subject, and the pipeline
 * built in init drops commands that fail checkInfos. For the rest it calls the repository and
 * emits Loading, then a success or mapped error state. checkInfos and UpdateProfileSubscriber both
 * post into mutableState. The profile LiveData changes only when getLocalProfile is called.
 */
package fr.teldezo.cminchartres.views.account.update_profile.fragment

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import fr.teldezo.base.arch.BaseViewModel
import fr.teldezo.base.data.VideoRepository
import fr.teldezo.base.domain.BaseState
import fr.teldezo.base.domain.ErrorHandler
import fr.teldezo.base.domain.ServiceError
import fr.teldezo.base.domain.user.my_account.AppProfile
import fr.teldezo.base.domain.user.update_profile.UpdateProfileCommand
import fr.teldezo.base.domain.user.update_profile.UpdateProfileValidationState
import fr.teldezo.base.domain.user.update_profile.UpdateProfileValidationType
import io.reactivex.observers.DisposableObserver
import io.reactivex.subjects.PublishSubject

class UpdateProfileFragmentViewModel (private val videoRepository: VideoRepository) : BaseViewModel() {
    private val _profile = MutableLiveData<AppProfile>()
    fun getProfile() : LiveData<AppProfile> = _profile
    /**
     * Reads the repository's profile at call time; postValue lets this run off the main thread.
     */
    fun getLocalProfile() = _profile.postValue(videoRepository.appProfile)

    /**
     * Only commands sent after subscription are forwarded; init subscribes during construction, so
     * every updateProfile call is seen.
     */
    private val updateProfile: PublishSubject<UpdateProfileCommand> = PublishSubject.create()
    private val mutableState = MutableLiveData<BaseState>()

    fun getState() : LiveData<BaseState> = mutableState

    init {
        // flatMap runs one repository call per accepted command without waiting for earlier ones,
        // and each call emits Loading before its result.
        launch (updateProfile
            .filter{checkInfos(it)}
            .flatMap { req ->
                videoRepository.updateProfile(req).toObservable()
                    .map {  BaseState.UpdateProfileSuccess as BaseState }
                    .onErrorReturn {
                        // Service errors are mapped by handleError (an expired session becomes the
                        // disconnect state); any other failure becomes a generic error so the
                        // stream keeps running.
                        return@onErrorReturn (it as? ServiceError)?.let {error ->
                            handleError(error)
                        } ?: BaseState.Error(
                            ErrorHandler()
                        )
                    }
                    .startWith(BaseState.Loading)
            }
            .subscribeWith(UpdateProfileSubscriber()))
    }

    /**
     * Always builds all three field states, and email is not checked. Any empty field posts the
     * whole list, valid entries included, and returns false so the filter drops the command before
     * Loading. Example: first "Ann", last "", user "ann" posts [true, false, true] and sends
     * nothing.
     */
    private fun checkInfos(record: UpdateProfileCommand): Boolean {
        val error = ArrayList<UpdateProfileValidationState>()
        error.add(
            UpdateProfileValidationState(
                UpdateProfileValidationType.FIRSTNAME,
                record.firstName.isNotEmpty()
            )
        )
        error.add(
            UpdateProfileValidationState(
                UpdateProfileValidationType.LASTNAME,
                record.lastName.isNotEmpty()
            )
        )
        error.add(
            UpdateProfileValidationState(
                UpdateProfileValidationType.USERNAME,
                record.userName.isNotEmpty()
            )
        )
        error.firstOrNull { !it.isValid }?.let {
            mutableState.postValue(BaseState.UpdateProfileValidationError(error))
            return false
        }
        return true
    }

    /**
     * For a ClientError only the keys username, first_name and last_name become invalid states,
     * each joining its messages with spaces: {"username": ["taken", "short"], "email": ["bad"]}
     * yields one USERNAME entry "taken short". Other keys are dropped.
     */
    private fun handleError(error: ServiceError): BaseState {
        return when (error) {
            is ServiceError.AuthenticationError -> BaseState.DisconnectState
            is ServiceError.ServerError -> BaseState.Error(
                ErrorHandler()
            )
            is ServiceError.ClientError -> {
                error.body?.extendedMessage?.propertyErrors?.let {
                    val propsErrors = it.mapNotNull { (propName, messages) ->
                        val type = when (propName) {
                            "username" -> UpdateProfileValidationType.USERNAME
                            "first_name" -> UpdateProfileValidationType.FIRSTNAME
                            "last_name" -> UpdateProfileValidationType.LASTNAME
                            else -> null
                        }
                        type?.let { UpdateProfileValidationState(it, false, errorStr = messages.joinToString(" ")) }
                    }
                    if (propsErrors.isNotEmpty()) {
                        return BaseState.UpdateProfileValidationError(propsErrors)
                    }
                }
                // Reached when no property error names a known field; the body's message travels
                // in the ErrorHandler.
                BaseState.Error(
                    ErrorHandler(
                        bodyMsg = error.body?.message
                    )
                )
            }
            else -> BaseState.Error(
                ErrorHandler()
            )
        }
    }
    fun updateProfile(firstName: String, lastName: String, email: String, userName: String) {
        updateProfile.onNext(
            UpdateProfileCommand(firstName, lastName, email, userName)
        )
    }

    /**
     * Repository failures become states upstream, so onError sees only other errors; it ends the
     * stream, and after that updateProfile posts nothing.
     */
    private inner class UpdateProfileSubscriber: DisposableObserver<BaseState>() {
        override fun onComplete() {
        }

        override fun onNext(t: BaseState) {
            mutableState.postValue(t)
        }

        override fun onError(e: Throwable) {
            mutableState.postValue(
                BaseState.Error(
                    ErrorHandler(null, null)
                )
            )
        }
    }
}
