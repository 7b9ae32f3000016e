/*
 * Models whether a preroll can be skipped, as a parcelable sealed type: Skippable carries an
 * integer timer and Unskippable is a singleton. Each subtype writes exactly one int, and its
 * creator reads exactly one int back. Reads and writes must stay in step, or later fields in a
 * shared parcel are read from the wrong position.
 */
package fr.teldezo.mediaplayer.data

import android.os.Parcel
import android.os.Parcelable

sealed class PrerollSkipInfo : Parcelable {
    /**
     * The timer defaults to 0 when none is given.
     */
    data class Skippable(val timer: Int = 0) : PrerollSkipInfo() {
        companion object CREATOR : Parcelable.Creator<Skippable> {
            override fun createFromParcel(source: Parcel): Skippable {
                return Skippable(source.readInt())
            }

            override fun newArray(size: Int): Array<Skippable?> {
                return arrayOfNulls(size)
            }

        }

        override fun describeContents(): Int = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(timer)
        }
    }

    object Unskippable : PrerollSkipInfo() {
        @JvmField
        val CREATOR: Parcelable.Creator<Unskippable> = object : Parcelable.Creator<Unskippable> {
            override fun createFromParcel(source: Parcel): Unskippable {
                // Consume the marker written by writeToParcel
                source.readInt()
                // Returning the singleton keeps identity and `is` checks valid after a parcel
                // round trip.
                return Unskippable
            }
            override fun newArray(size: Int): Array<Unskippable?> = arrayOfNulls(size)
        }

        override fun describeContents(): Int = 0
        override fun writeToParcel(dest: Parcel, flags: Int) {
            // Any int would work here, because createFromParcel discards the value it reads.
            dest.writeInt(1)
        }
    }
}
