/*
 * Home section entry with a type, a position and an optional nested config, written to and read
 * from a Parcel in field order. An int flag placed before the config, 0 for absent and 1 for
 * present, tells the reader whether config data follows.
 */
package fr.teldezo.base.domain.config

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class ApiHome(
    @SerializedName("type")
    val type: String,
    @SerializedName("position")
    val position: Int,
    @SerializedName("config")
    val config: ApiHomeConfig?
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(type)
        parcel.writeInt(position)
        // The flag lets createFromParcel decide whether to parse config values next or stop.
        if (config == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            config.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ApiHome> {
        override fun createFromParcel(parcel: Parcel): ApiHome {
            // readString is asserted non-null because type is a non-null String and is always
            // written.
            return ApiHome(
                parcel.readString()!!,
                parcel.readInt(),
                if (parcel.readInt() == 0) null else ApiHomeConfig.CREATOR.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<ApiHome?> {
            return arrayOfNulls(size)
        }
    }
}
