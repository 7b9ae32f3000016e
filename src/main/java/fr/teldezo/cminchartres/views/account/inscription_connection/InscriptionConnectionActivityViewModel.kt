/*
 * Validates login input, signs the user in through the video repository, then loads the profile,
 * and reports each step as a BaseState on a LiveData. connect() pushes a command into a subject,
 * and the pipeline built in init filters it through checkInfos, which itself posts the validation
 * errors. A passing command is sent to connect, and its success is mapped to ConnectionLoading. A
 * second flatMap then fetches the profile only for that state. Errors in either request are turned
 * into states by handleError, and ConnectionSubscriber posts every state that comes out.
 */
package fr.teldezo.cminchartres.views.account.inscription_connection

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import fr.teldezo.base.arch.BaseViewModel
import fr.teldezo.base.data.VideoRepository
import fr.teldezo.base.domain.BaseState
import fr.teldezo.base.domain.ErrorHandler
import fr.teldezo.base.domain.ServiceError
import fr.teldezo.base.domain.command.OauthCommand
import fr.teldezo.base.domain.user.inscription_connection.ConnectionValidationState
import fr.teldezo.base.domain.user.inscription_connection.ConnectionValidationType
import fr.teldezo.base.utils.Patterns
import io.reactivex.Observable
import io.reactivex.observers.DisposableObserver
import io.reactivex.subjects.PublishSubject

class InscriptionConnectionActivityViewModel(private val videoRepository : VideoRepository, private val patterns: Patterns) :
    BaseViewModel() {

    private val mutableState = MutableLiveData<BaseState>()

    /**
     * Feeds the pipeline subscribed in init, so connect() must come after construction; a
     * PublishSubject replays nothing to late subscribers.
     */
    private val connexion = PublishSubject.create<OauthCommand>()

    /**
     * Each connect attempt posts Loading when the request is subscribed, before its outcome
     * replaces it.
     */
    init {
        // Connect first, then load the profile once the connection succeeded
        launch(connexion.filter { command->checkInfos(command) }.flatMap { command ->
            videoRepository.connect(command).toObservable()
                .doOnSubscribe { this.mutableState.postValue(BaseState.Loading) }
                .map<BaseState>{ BaseState.ConnectionLoading }
                .onErrorReturn { throwable ->

                    if(throwable is ServiceError.AuthenticationError)
                        // A ClientError is mapped with isConnection true, so a failure without
                        // field errors becomes ConnectionError; any other error becomes a generic
                        // Error. Catching here keeps the outer stream alive for later attempts.
                        videoRepository.resetPreference()
                    (throwable as? ServiceError.ClientError)?.let { handleError(it, true) } ?: BaseState.Error(ErrorHandler())
                }

        }.flatMap {
            // Only a successful connect goes on to the profile request; validation and error
            // states from the first step pass through unchanged via Observable.just.
            if(it is BaseState.ConnectionLoading)
                videoRepository.getProfile().toObservable()
                    .map<BaseState>{
                        BaseState.ConnectionSuccess
                    }.onErrorReturn { throwable ->
                        if(throwable is ServiceError.AuthenticationError)
                            // Same mapping as the connect step, but with isConnection false, so a
                            // field-less ClientError becomes MyAccountProfileError.
                            videoRepository.resetPreference()
                        (throwable as? ServiceError.ClientError)?.let { handleError(it, false) } ?: BaseState.Error(ErrorHandler())
                    }
            else
                Observable.just(it)
        }.subscribeWith(ConnectionSubscriber())
        )
    }

    fun getState() : LiveData<BaseState> {
        return mutableState
    }

    /**
     * Builds one entry per field, for example username "" and password "x". That gives EMAIL
     * invalid with no message and PASSWORD valid, so ConnectionValidationError is posted and the
     * command is dropped. An email that fails matchEmail carries the key "form_email_error".
     */
    private fun checkInfos(command: OauthCommand): Boolean {

        val valid = mutableListOf<ConnectionValidationState>()

        val email = command.username
        if (email.isNullOrEmpty())
            valid.add(ConnectionValidationState(ConnectionValidationType.EMAIL, false))
        else if(!(patterns.matchEmail(email)))
            valid.add(ConnectionValidationState(ConnectionValidationType.EMAIL, false, "form_email_error"))
        else
            valid.add(ConnectionValidationState(ConnectionValidationType.EMAIL, true))

        valid.add(ConnectionValidationState(ConnectionValidationType.PASSWORD, !command.password.isNullOrEmpty()))

        // The whole list is posted, valid entries included, so each field's state reaches the
        // view.
        valid.firstOrNull { !it.isValid }?.let {
            mutableState.postValue(BaseState.ConnectionValidationError(valid))
            return false
        }

        return true
    }

    fun connect(email : String, password : String){
        connexion.onNext(OauthCommand(email, password))
    }

    /**
     * For a ClientError, only property errors named "email" or "password" are kept, with their
     * messages joined by spaces. For example {"email": ["a","b"], "x": [...]} gives one EMAIL
     * entry "a b". If the body, its errors or every matching field is missing, globalError is used
     * instead.
     */
    private fun handleError(error : ServiceError, isConnection:Boolean): BaseState = when(error){

        is ServiceError.AuthenticationError -> BaseState.DisconnectState
        is ServiceError.ServerError         -> BaseState.Error(ErrorHandler())
        is ServiceError.NotUpToDate         -> BaseState.NotUpToDate(ErrorHandler())

        is ServiceError.ClientError ->
            (error.body?.extendedMessage?.propertyErrors?.mapNotNull { (fieldName, messages) ->
                when (fieldName) {
                    "email"->ConnectionValidationState(ConnectionValidationType.EMAIL, false, messages.joinToString(" "))
                    "password"->ConnectionValidationState(ConnectionValidationType.PASSWORD, false, messages.joinToString(" "))

                    else   ->null
                }
            }?.takeIf { it.isNotEmpty() }?.let{
                BaseState.ConnectionValidationError(it)}) ?: globalError(error,isConnection)

        else -> BaseState.Error(ErrorHandler())
    }

    /**
     * Chooses the failure state by stage, connection or profile, and forwards the body's message
     * when present.
     */
    private fun globalError(error : ServiceError.ClientError, isConnection: Boolean): BaseState.Failed = when(isConnection){
        true -> BaseState.ConnectionError(ErrorHandler(bodyMsg = error.body?.message))
        else -> BaseState.MyAccountProfileError(ErrorHandler(bodyMsg = error.body?.message))
    }


    private inner class ConnectionSubscriber : DisposableObserver<BaseState>() {

        override fun onNext(t: BaseState) {
            mutableState.postValue(t)
        }

        /**
         * Reached only by errors that escape the onErrorReturn handlers, such as those from
         * checkInfos.
         */
        override fun onError(e: Throwable) {
            mutableState.postValue(BaseState.Error(ErrorHandler()))
        }

        override fun onComplete() {

        }
    }

}
