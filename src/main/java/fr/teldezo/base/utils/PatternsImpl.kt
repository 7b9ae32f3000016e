/*
 * Validates email with Android's EMAIL_ADDRESS regex; the whole string must match.
 */
package fr.teldezo.base.utils

class PatternsImpl : Patterns {

    override fun matchEmail(email: String): Boolean =
        android.util.Patterns.EMAIL_ADDRESS.matcher(email).matches()
}
