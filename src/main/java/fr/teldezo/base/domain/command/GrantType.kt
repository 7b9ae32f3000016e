/*
 * Limits grant type strings to two singleton objects: password and refresh_token.
 */
package fr.teldezo.base.domain.command

sealed class GrantType(val type: String) {
    object Password : GrantType("password")
    object RefreshToken : GrantType("refresh_token")
}
