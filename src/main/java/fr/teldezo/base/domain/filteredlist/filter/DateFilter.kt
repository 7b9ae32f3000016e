/*
 * Holds an optional title and date for filtering a list and writes both to a Parcel so they can
 * pass between Android components; the Parcel constructor reads them back in the order
 * writeToParcel writes them.
 */
package fr.teldezo.base.domain.filteredlist.filter

import android.os.Parcel
import android.os.Parcelable
import fr.teldezo.base.utils.ext.toApiDateFormat
import org.threeten.bp.LocalDateTime

data class DateFilter(
    val title: String? = null,
    val date: LocalDateTime? = null
) : Parcelable {
    /**
     * Null when no date is set, so the result can be passed on as an optional value.
     */
    fun getFormattedDate() = date?.toApiDateFormat()

    /**
     * Must read in the order writeToParcel writes: the title string first, then the serialized
     * date.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readSerializable() as LocalDateTime?
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeSerializable(date)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<DateFilter> {
            override fun createFromParcel(parcel: Parcel): DateFilter {
                return DateFilter(parcel)
            }

            override fun newArray(size: Int): Array<DateFilter?> {
                return arrayOfNulls(size)
            }
        }
    }
}
