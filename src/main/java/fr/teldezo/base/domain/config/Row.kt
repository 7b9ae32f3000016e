package fr.teldezo.base.domain.config

import android.os.Parcel
import android.os.Parcelable

/**
 * One row of a screen: its title, its ROW type name, the category (subtype) and channel it is
 * limited to, its place and how it lies.
 */
data class Row(
    val title: String?,
    val subtitle: String?,
    val type: String,
    val subtype_id: Int?,
    val position: Int,
    val orientation: RowOrientation? = null,
    val channel: Int? = null,
    val displayAll: Boolean? = null
) : Parcelable {

    /**
     * Nullable values are written as a presence flag followed by the value; createFromParcel
     * reads them back in the same order.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeString(subtitle)
        parcel.writeString(type)
        parcel.writeValue(subtype_id)
        parcel.writeInt(position)
        parcel.writeString(orientation?.name)
        parcel.writeValue(channel)
        parcel.writeValue(displayAll)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<Row> {
        override fun createFromParcel(parcel: Parcel): Row = Row(
            parcel.readString(),
            parcel.readString(),
            parcel.readString()!!,
            parcel.readValue(Int::class.java.classLoader) as Int?,
            parcel.readInt(),
            parcel.readString()?.let { RowOrientation.valueOf(it) },
            parcel.readValue(Int::class.java.classLoader) as Int?,
            parcel.readValue(Boolean::class.java.classLoader) as Boolean?
        )

        override fun newArray(size: Int): Array<Row?> = arrayOfNulls(size)
    }
}
