/*
 * Pairs an optional banner teaser with a list of teaser items read from JSON, and stores both in a
 * Parcel by handing each item to ApiTeaserItem's own writer and CREATOR. The layout is a presence
 * flag, then the banner's fields if it is present, then a count, then each item in list order.
 * createFromParcel reads the values back in exactly that order.
 */
package fr.teldezo.base.domain.teaser

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class ApiHomeBanner(
        @SerializedName("banner")
        val banner: ApiTeaserItem?,
        @SerializedName("teaser_items")
        val teaserItems: List<ApiTeaserItem>
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Presence marker for the optional banner: 0 = absent, 1 = present
        if (banner == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            banner.writeToParcel(parcel, flags)
        }
        // The count comes before the items so the reader knows how many to read back; an empty
        // list writes only 0.
        parcel.writeInt(teaserItems.size)
        for (item in teaserItems) {
            item.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ApiHomeBanner> = object : Parcelable.Creator<ApiHomeBanner> {
            override fun createFromParcel(parcel: Parcel): ApiHomeBanner {
                // A flag of 0 gives a null banner, and any other value reads a full ApiTeaserItem
                // from the parcel.
                val banner = if (parcel.readInt() == 0) null else ApiTeaserItem.CREATOR.createFromParcel(parcel)
                val size = parcel.readInt()
                val teaserItems = ArrayList<ApiTeaserItem>(size)
                for (i in 0 until size) {
                    teaserItems.add(ApiTeaserItem.CREATOR.createFromParcel(parcel))
                }
                return ApiHomeBanner(banner, teaserItems)
            }

            override fun newArray(size: Int): Array<ApiHomeBanner?> {
                return arrayOfNulls(size)
            }
        }
    }
}
