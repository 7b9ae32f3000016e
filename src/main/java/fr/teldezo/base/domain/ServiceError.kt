/*
 * Error kinds thrown as Exceptions. Cases without data are singletons, and ClientError carries an
 * optional NetworkError body and an Int code.
 */
package fr.teldezo.base.domain

import fr.teldezo.base.di.NetworkError

sealed class ServiceError : Exception() {
    object ServerError : ServiceError()
    object UnknownError : ServiceError()
    object AuthenticationError : ServiceError()
    data class ClientError(val body: NetworkError?, val code: Int) : ServiceError()
    object NotUpToDate : ServiceError()
}
