/*
 * Holds an OAuth token response whose fields Gson fills from snake_case JSON keys, and lets it be
 * passed through an Android Parcel. writeToParcel and CREATOR.createFromParcel must handle the
 * fields in the same order, because a Parcel stores only values and no keys.
 */
package fr.teldezo.base.domain.security

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class Oauth(
        @SerializedName("access_token") val accessToken: String,
        @SerializedName("expires_in") val expiresIn: Int,
        @SerializedName("refresh_token") val refreshToken: String,
        @SerializedName("scope") val scope: String? = null,
        @SerializedName("token_type") val tokenType: String) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(accessToken)
        parcel.writeInt(expiresIn)
        parcel.writeString(refreshToken)
        parcel.writeString(scope)
        parcel.writeString(tokenType)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Oauth> = object : Parcelable.Creator<Oauth> {
            override fun createFromParcel(parcel: Parcel): Oauth {
                // The !! assertions make reading fail with an exception if the access token,
                // refresh token or token type comes back null; only scope may be null.
                return Oauth(
                        parcel.readString()!!,
                        parcel.readInt(),
                        parcel.readString()!!,
                        parcel.readString(),
                        parcel.readString()!!)
            }

            override fun newArray(size: Int): Array<Oauth?> {
                return arrayOfNulls(size)
            }
        }
    }
}
