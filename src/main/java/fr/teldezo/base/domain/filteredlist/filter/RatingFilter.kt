/*
 * Wraps an optional rating and writes it to a Parcel as a presence flag followed by the value, so
 * a missing rating stays distinct from a rating of 0.
 */
package fr.teldezo.base.domain.filteredlist.filter

import android.os.Parcel
import android.os.Parcelable

data class RatingFilter(
    val rating: Int? = null
) : Parcelable {
    /**
     * A flag of 0 means no rating, and any other flag reads the next int. Rating 4 round-trips as
     * [1, 4] and null as [0].
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt().let {
            when (it) {
                0 -> null
                else -> parcel.readInt()
            }
        }
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        when (rating) {
            null -> parcel.writeInt(0)
            else -> {
                parcel.writeInt(1)
                parcel.writeInt(rating)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<RatingFilter> {
            override fun createFromParcel(parcel: Parcel): RatingFilter {
                return RatingFilter(parcel)
            }

            override fun newArray(size: Int): Array<RatingFilter?> {
                return arrayOfNulls(size)
            }
        }
    }
}
