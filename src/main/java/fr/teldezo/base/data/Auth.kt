/*
 * Names the "oauth" preference slot holding an Oauth value.
 */
package fr.teldezo.base.data

import fr.teldezo.base.domain.security.Oauth

object Auth: DefaultKey<Oauth>("oauth", Oauth::class.java)
