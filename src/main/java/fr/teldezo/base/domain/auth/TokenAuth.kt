/*
 * Holds an access token with its lifetime and type, and lets it travel in a Parcel by writing the
 * three fields in a fixed order that the companion creator reads back in the same order.
 */
package fr.teldezo.base.domain.auth

import android.os.Parcel
import android.os.Parcelable

data class TokenAuth(
    val access_token: String,
    val expires_in: Int,
    val token_type: String
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(access_token)
        parcel.writeInt(expires_in)
        parcel.writeString(token_type)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<TokenAuth> {
        override fun createFromParcel(parcel: Parcel): TokenAuth {
            // Reads must match writeToParcel's order exactly, or values land in the wrong fields.
            return TokenAuth(
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<TokenAuth?> {
            return arrayOfNulls(size)
        }
    }
}
