/*
 * Parcelable error that carries either a resource id or a literal message text.
 */
package fr.teldezo.mediaplayer

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

sealed class Error: Parcelable {
    @Parcelize
    data class ErrorRes(val error: Int): Error()

    @Parcelize
    data class ErrorMsg(val error: String): Error()
}
