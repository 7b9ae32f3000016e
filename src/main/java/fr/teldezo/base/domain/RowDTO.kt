/*
 * A Parcelable pairing of a ROW type with its Row settings. The type is written as its enum name,
 * followed by the Row's own parcel fields.
 */
package fr.teldezo.base.domain

import android.os.Parcel
import android.os.Parcelable

import fr.teldezo.base.domain.config.Row

data class RowDTO(
        val type: ROW,
        val row: Row
) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(type.name)
        row.writeToParcel(parcel, flags)
    }

    companion object CREATOR : Parcelable.Creator<RowDTO> {
        /**
         * Reads in write order, name first and then the Row. valueOf needs the exact constant name
         * and has no UNKNOWN fallback.
         */
        override fun createFromParcel(parcel: Parcel): RowDTO {
            return RowDTO(
                    ROW.valueOf(parcel.readString()),
                    Row.CREATOR.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<RowDTO?> {
            return arrayOfNulls(size)
        }
    }
}
