/*
 * Page metadata that Gson fills from current_page, total_items and total_pages. It is made
 * Parcelable so it can be written to a Parcel and rebuilt from one.
 */
package fr.teldezo.base.domain

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class Pagination(
        @SerializedName("current_page")
        val currentPage: Int,
        @SerializedName("total_items")
        val totalItemsCount: Int,
        @SerializedName("total_pages")
        val totalPagesCount: Int
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes the three ints in constructor order, and createFromParcel reads them back by
     * position. If either side is reordered, values swap, so the page count could land in
     * currentPage.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(currentPage)
        parcel.writeInt(totalItemsCount)
        parcel.writeInt(totalPagesCount)
    }

    companion object CREATOR : Parcelable.Creator<Pagination> {
        override fun createFromParcel(parcel: Parcel): Pagination {
            return Pagination(
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<Pagination?> {
            return arrayOfNulls(size)
        }
    }
}
