/*
 * Forwards each PreferencesRepository call unchanged to Preferences. get passes no default, so a
 * missing or unreadable key returns null.
 */
package fr.teldezo.base.data

import fr.teldezo.base.domain.PreferencesRepository

class PreferencesRepositoryImpl(private val preferences: Preferences): PreferencesRepository{
    override fun <T> set(key: DefaultKey<T>, value: T) {
        preferences[key] = value
    }

    override fun <T> get(key: DefaultKey<T>): T? {
        return preferences[key]
    }

    override fun <T> setCommit(key: DefaultKey<T>, value: T) {
        preferences.setCommit(key, value)
    }

    override fun clearAllUserInformation() {
        preferences.removeUserInformation()
    }
}
