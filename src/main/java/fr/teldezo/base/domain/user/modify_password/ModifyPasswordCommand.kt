/*
 * Carries a password-change request. Gson maps it to the keys old_plain_password and
 * plain_password. As a Parcelable it writes the old password first and then the nested
 * new-password pair into the same parcel.
 */
package fr.teldezo.base.domain.user.modify_password

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class ModifyPasswordCommand(
    @SerializedName("old_plain_password") val oldPassword: String,
    @SerializedName("plain_password") val plainPassword: ModifyPasswordPlainPassword
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(oldPassword)
        // The nested pair is written inline rather than as a separate object, so createFromParcel
        // must read the old password before handing the parcel to the nested creator.
        plainPassword.writeToParcel(parcel, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ModifyPasswordCommand> {
        override fun createFromParcel(parcel: Parcel): ModifyPasswordCommand {
            return ModifyPasswordCommand(
                parcel.readString()!!,
                ModifyPasswordPlainPassword.createFromParcel(parcel))
        }

        override fun newArray(size: Int): Array<ModifyPasswordCommand?> {
            return arrayOfNulls(size)
        }
    }
}
