/*
 * Bundles a page number with a date filter and a rating filter, carries them across a Parcel, and
 * turns them into the flat VideoFilter used further on.
 */
package fr.teldezo.base.domain.filteredlist.filter

import android.os.Parcel
import android.os.Parcelable

data class FilterDTO(
    val page: Int,
    val dateFilter: DateFilter,
    val ratingFilter: RatingFilter
) : Parcelable {
    /**
     * The nested filters are read back inline with no marker of their own, right after the page
     * and in the order writeToParcel writes them.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        DateFilter.CREATOR.createFromParcel(parcel),
        RatingFilter.CREATOR.createFromParcel(parcel)
    )

    /**
     * For page 2 with no rating and no date, this gives VideoFilter(page = 2, rating = null, date
     * = null).
     */
    fun getVideoFilter(): VideoFilter {
        return VideoFilter(page = page, rating = ratingFilter.rating, date = dateFilter.getFormattedDate())
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(page)
        dateFilter.writeToParcel(parcel, flags)
        ratingFilter.writeToParcel(parcel, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<FilterDTO> {
            override fun createFromParcel(parcel: Parcel): FilterDTO {
                return FilterDTO(parcel)
            }

            override fun newArray(size: Int): Array<FilterDTO?> {
                return arrayOfNulls(size)
            }
        }
    }
}
