/*
 * Both helpers open an editor, run the given edits on it, and then save them with apply(), which
 * writes asynchronously.
 */
package fr.teldezo.base.data

import android.content.SharedPreferences

inline fun SharedPreferences.edit(
    operation: SharedPreferences.Editor.() -> Unit
) {
    edit().apply {
        operation(this)
    }.apply()
}

inline fun SharedPreferences.editCommit(
    operation: SharedPreferences.Editor.() -> Unit
) {
    edit().apply {
        operation(this)
    }.apply()
}
