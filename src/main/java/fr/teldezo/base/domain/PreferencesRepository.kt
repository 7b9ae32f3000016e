/*
 * A typed key-value store in which each DefaultKey fixes the value type that set and get use.
 */
package fr.teldezo.base.domain

import fr.teldezo.base.data.DefaultKey

interface PreferencesRepository {
    fun <T> set(key: DefaultKey<T>, value: T)
    fun <T> setCommit(key: DefaultKey<T>, value: T)
    operator fun <T> get(key: DefaultKey<T>): T?
    fun clearAllUserInformation()
}
