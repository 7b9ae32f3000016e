/*
 * Ad timing settings that Gson reads from JSON and that travel between Android components as a
 * Parcelable. writeToParcel and createFromParcel must handle the four ints in the same order,
 * because the values are read back by position.
 */
package fr.teldezo.base.domain.config

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class ApiAds(
    @SerializedName("frequency")
    val frequency: Int,
    @SerializedName("interstitial_frequency")
    val interstitialFrequency: Int,
    @SerializedName("interstitial_timer")
    val interstitialTimer: Int,
    @SerializedName("interstitial_autoclose")
    val interstitialAutoClose: Int
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(frequency)
        parcel.writeInt(interstitialFrequency)
        parcel.writeInt(interstitialTimer)
        parcel.writeInt(interstitialAutoClose)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ApiAds> {
        override fun createFromParcel(parcel: Parcel): ApiAds {
            // Arguments are read in constructor order, which matches the write order above;
            // reordering either side swaps values with no error.
            return ApiAds(
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<ApiAds?> {
            return arrayOfNulls(size)
        }
    }
}
