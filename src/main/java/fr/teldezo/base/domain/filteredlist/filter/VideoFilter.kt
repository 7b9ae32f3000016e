/*
 * Holds the page, an optional rating and a preformatted date string used as a video filter. It
 * parcels them in a fixed order: page, rating flag, rating value only when present, then the date
 * string.
 */
package fr.teldezo.base.domain.filteredlist.filter

import android.os.Parcel
import android.os.Parcelable

data class VideoFilter(
    val page: Int,
    val rating: Int? = null,
    val date: String? = null
) : Parcelable {
    /**
     * Reads in the write order. For page 1, rating 3 and no date, the ints are 1, 1, 3, followed
     * by a null string; a flag of 0 skips the rating read.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readInt().let {
            when (it) {
                0 -> null
                else -> parcel.readInt()
            }
        },
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(page)
        when (rating) {
            null -> parcel.writeInt(0)
            else -> {
                parcel.writeInt(1)
                parcel.writeInt(rating)
            }
        }
        parcel.writeString(date)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<VideoFilter> {
            override fun createFromParcel(parcel: Parcel): VideoFilter {
                return VideoFilter(parcel)
            }

            override fun newArray(size: Int): Array<VideoFilter?> {
                return arrayOfNulls(size)
            }
        }
    }
}
