/*
 * Describes one teaser with its title, description, cover image, content type and content id. It
 * can be written on its own or nested in ApiHomeBanner's parcel, where its values sit between the
 * banner flag and the item count with no marker of its own.
 */
package fr.teldezo.base.domain.teaser

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class ApiTeaserItem(
        @SerializedName("title") val title: String,
        @SerializedName("description") val description: String,
        @SerializedName("cover_image") val coverImage: String,
        @SerializedName("content_type") val contentType: String,
        @SerializedName("content_id") val contentId: Int
) : Parcelable {

    /**
     * Writes four strings and then one int. Changing this order on only one side shifts every
     * value after it, including any items that follow in the same parcel.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeString(description)
        parcel.writeString(coverImage)
        parcel.writeString(contentType)
        parcel.writeInt(contentId)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ApiTeaserItem> = object : Parcelable.Creator<ApiTeaserItem> {
            override fun createFromParcel(parcel: Parcel): ApiTeaserItem {
                // All four strings are asserted non-null, so a null in any of these positions
                // throws before the object is built.
                return ApiTeaserItem(
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readInt())
            }

            override fun newArray(size: Int): Array<ApiTeaserItem?> {
                return arrayOfNulls(size)
            }
        }
    }
}
