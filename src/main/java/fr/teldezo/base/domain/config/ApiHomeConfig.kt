/*
 * Optional title, subtitle and category id for a home section, made Parcelable by hand. The two
 * strings are written directly because writeString accepts null. The nullable Int uses a presence
 * flag, and its value is written only when present.
 */
package fr.teldezo.base.domain.config

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class ApiHomeConfig(
    @SerializedName("title")
    val title: String?,
    @SerializedName("subtitle")
    val subtitle: String?,
    @SerializedName("category_id")
    val categoryId: Int?
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeString(subtitle)
        // For example, categoryId 7 writes 1 and then 7, while null writes only 0.
        if (categoryId == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(categoryId)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ApiHomeConfig> {
        override fun createFromParcel(parcel: Parcel): ApiHomeConfig {
            return ApiHomeConfig(
                parcel.readString(),
                parcel.readString(),
                when (parcel.readInt()) {
                    // A flag of 0 means no value was written, so nothing more is read for the id.
                    // Any other flag reads the next int.
                    0 -> null
                    else -> parcel.readInt()
                }
            )
        }

        override fun newArray(size: Int): Array<ApiHomeConfig?> {
            return arrayOfNulls(size)
        }
    }
}
