/*
 * Holds a user's names and email and parcels them as four strings that createFromParcel reads back
 * in the same order.
 */
package fr.teldezo.base.domain.user.my_account

import android.os.Parcel
import android.os.Parcelable

data class AppProfile(var firstName: String, var lastName: String, var userName: String, val email: String) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(firstName)
        parcel.writeString(lastName)
        parcel.writeString(userName)
        parcel.writeString(email)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AppProfile> {
        override fun createFromParcel(parcel: Parcel): AppProfile {
            // Each read must match the write order exactly, and !! throws if a field comes back
            // null.
            return AppProfile(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<AppProfile?> {
            return arrayOfNulls(size)
        }
    }
}
