package fr.teldezo.base.domain.navigator

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * A screen the app can be opened on, from a push notification's link or a deep link.
 */
sealed class Screen : Parcelable {
    @Parcelize
    object Home : Screen()

    @Parcelize
    object Live : Screen()

    @Parcelize
    object TV : Screen()

    @Parcelize
    data class Video(val id: Int) : Screen()

    @Parcelize
    data class News(val id: Int) : Screen()
}
