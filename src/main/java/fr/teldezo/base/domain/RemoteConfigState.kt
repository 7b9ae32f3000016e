/*
 * The outcome of a config load: Success once the config is stored, Fail otherwise.
 */
package fr.teldezo.base.domain

sealed class RemoteConfigState {
    object Success : RemoteConfigState()
    object Fail : RemoteConfigState()
}
