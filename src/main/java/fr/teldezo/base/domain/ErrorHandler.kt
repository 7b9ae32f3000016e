/*
 * Holds an optional error title and body. When either is null, it uses the default_error_title or
 * default_error_body string, looked up by name.
 */
package fr.teldezo.base.domain

import android.content.Context

import fr.teldezo.extensions.getString

data class ErrorHandler(
        private val titleMsg: String? = null,
        private val bodyMsg: String? = null
) {
    fun getBody(context: Context) = bodyMsg ?: context.getString("default_error_body")
    fun getTitle(context: Context) = titleMsg ?: context.getString("default_error_title")
}
