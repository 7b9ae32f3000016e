/*
 * Holds the new password and its repeat under the JSON keys first and second, and flattens them
 * into a parcel as two strings in that order.
 */
package fr.teldezo.base.domain.user.modify_password

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class ModifyPasswordPlainPassword(
    @SerializedName("first") val first: String,
    @SerializedName("second") val second: String
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(first)
        parcel.writeString(second)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ModifyPasswordPlainPassword> {
        override fun createFromParcel(parcel: Parcel): ModifyPasswordPlainPassword {
            return ModifyPasswordPlainPassword(
                parcel.readString()!!,
                parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<ModifyPasswordPlainPassword?> {
            return arrayOfNulls(size)
        }
    }
}
