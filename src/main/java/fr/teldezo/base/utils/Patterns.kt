/*
 * Abstraction for checking whether a string looks like an email address.
 */
package fr.teldezo.base.utils

interface Patterns {

    fun matchEmail(email: String): Boolean
}
