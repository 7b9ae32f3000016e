/*
 * Carries an error body's code, HTTP status, message and optional per-property details, parsed
 * from JSON and passed between Android components as a Parcelable.
 */
package fr.teldezo.base.di

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class NetworkError(
        @SerializedName("code")
        val code: Int,
        @SerializedName("extended_message")
        val extendedMessage: ExtendedMessage?,
        @SerializedName("http_status_code")
        val httpStatusCode: Int,
        @SerializedName("message")
        val message: String
): Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(code)
        // A 0 or 1 flag records whether the nested errors follow, so the reader can tell an absent
        // value from a present one.
        if (extendedMessage == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            extendedMessage.writeToParcel(parcel, flags)
        }
        parcel.writeInt(httpStatusCode)
        parcel.writeString(message)
    }

    companion object CREATOR : Parcelable.Creator<NetworkError> {
        override fun createFromParcel(parcel: Parcel): NetworkError {
            // Fields are read in the order they were written: code, flag, nested errors only when
            // the flag is nonzero, then status and message.
            return NetworkError(
                    parcel.readInt(),
                    if (parcel.readInt() == 0) null else ExtendedMessage.CREATOR.createFromParcel(parcel),
                    parcel.readInt(),
                    parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<NetworkError?> {
            return arrayOfNulls(size)
        }
    }
}
