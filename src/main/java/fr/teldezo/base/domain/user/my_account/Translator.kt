/*
 * Builds an AppProfile from an ApiProfile by copying its four fields across.
 */
package fr.teldezo.base.domain.user.my_account

object Translator {

    fun ApiProfile.toAppProfile(): AppProfile {
        return AppProfile(firstName, lastName, userName, email)
    }
}
