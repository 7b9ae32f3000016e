/*
 * Three singleton screen objects that are Parcelable, so any of them can be put into a Bundle or
 * Intent.
 */
package fr.teldezo.base.data

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

sealed class Screen: Parcelable {
    @Parcelize
    object LiveScreen : Screen()
    @Parcelize
    object ReplayScreen : Screen()
    @Parcelize
    object HomeScreen : Screen()
}
