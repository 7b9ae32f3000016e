/*
 * Defines a closed set of three Parcelable variants that each carry an optional type string, with
 * Category and Channel also carrying an Int value. Each variant writes its fields to a Parcel, and
 * its CREATOR reads them back in the same order, so the two must change together.
 */
package fr.teldezo.base.domain.video

import android.os.Parcel
import android.os.Parcelable

sealed class Subtype : Parcelable {
    data class Category(val type: String?, val value: Int) : Subtype() {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            // Type goes first, then value; createFromParcel below reads in this same order, and a
            // null type survives the round trip because writeString accepts null.
            parcel.writeString(type)
            parcel.writeInt(value)
        }

        /**
         * Naming the companion CREATOR gives the class the static CREATOR field that Android looks
         * up when rebuilding it from a Parcel.
         */
        companion object CREATOR : Parcelable.Creator<Category> {
            override fun createFromParcel(parcel: Parcel): Category {
                return Category(parcel.readString(), parcel.readInt())
            }

            override fun newArray(size: Int): Array<Category?> {
                return arrayOfNulls(size)
            }
        }
    }

    data class Channel(val type: String?, val value: Int) : Subtype() {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(type)
            parcel.writeInt(value)
        }

        companion object CREATOR : Parcelable.Creator<Channel> {
            override fun createFromParcel(parcel: Parcel): Channel {
                return Channel(parcel.readString(), parcel.readInt())
            }

            override fun newArray(size: Int): Array<Channel?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Carries only the type, so its parcel holds a single string.
     */
    data class undefined(val type: String?) : Subtype() {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(type)
        }

        companion object CREATOR : Parcelable.Creator<undefined> {
            override fun createFromParcel(parcel: Parcel): undefined {
                return undefined(parcel.readString())
            }

            override fun newArray(size: Int): Array<undefined?> {
                return arrayOfNulls(size)
            }
        }
    }
}
