/*
 * Holds per-property error lists parsed from the "property_errors" JSON field and passes them
 * between Android components as a Parcelable; writeToParcel and createFromParcel must agree on the
 * layout.
 */
package fr.teldezo.base.di

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class ExtendedMessage(
        @SerializedName("property_errors")
        val propertyErrors: Map<String, List<String>>
): Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The entry count goes first so the reader knows how many key and list pairs follow; an
        // empty map writes only 0.
        parcel.writeInt(propertyErrors.size)
        propertyErrors.forEach {
            parcel.writeString(it.key)
            parcel.writeStringList(it.value)
        }
    }

    companion object CREATOR : Parcelable.Creator<ExtendedMessage> {
        override fun createFromParcel(parcel: Parcel): ExtendedMessage {
            val size = parcel.readInt()
            val propertyErrors = mutableMapOf<String, List<String>>()
            for (i in 0 until size) {
                // Reads each key, then its list, in the order they were written; the !! throws if
                // the parcel holds null at either spot.
                propertyErrors[parcel.readString()!!] = parcel.createStringArrayList()!!
            }
            return ExtendedMessage(propertyErrors)
        }

        override fun newArray(size: Int): Array<ExtendedMessage?> {
            return arrayOfNulls(size)
        }
    }
}
