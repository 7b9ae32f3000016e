/*
 * Top-level config holding home sections and ad settings. It is written to a Parcel by calling
 * each child's own writeToParcel and rebuilt by calling each child's CREATOR in the same sequence.
 * The layout is the count, then the home items, then the ads, and reading must follow that order.
 */
package fr.teldezo.base.domain.config

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class ApiConfig(
    @SerializedName("home")
    val home: List<ApiHome>,
    @SerializedName("ads")
    val ads: ApiAds
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Item count followed by each item, without per-item markers
        parcel.writeInt(home.size)
        for (item in home) {
            item.writeToParcel(parcel, flags)
        }
        ads.writeToParcel(parcel, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ApiConfig> {
        override fun createFromParcel(parcel: Parcel): ApiConfig {
            // The count comes first. A list of 3 items causes 3 ApiHome reads before the ads.
            val size = parcel.readInt()
            val home = ArrayList<ApiHome>(size)
            repeat(size) {
                home.add(ApiHome.CREATOR.createFromParcel(parcel))
            }
            // Ads sit after the last home item, so they can only be read once every item has been
            // consumed.
            val ads = ApiAds.CREATOR.createFromParcel(parcel)
            return ApiConfig(home, ads)
        }

        override fun newArray(size: Int): Array<ApiConfig?> {
            return arrayOfNulls(size)
        }
    }
}
