package fr.teldezo.base.domain.config

import android.os.Parcel
import android.os.Parcelable

/**
 * The rows a screen shows, in order.
 */
data class HomeConfig(val home: List<Row>) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeTypedList(home)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<HomeConfig> {
        override fun createFromParcel(parcel: Parcel): HomeConfig =
            HomeConfig(parcel.createTypedArrayList(Row.CREATOR).orEmpty())

        override fun newArray(size: Int): Array<HomeConfig?> = arrayOfNulls(size)
    }
}
