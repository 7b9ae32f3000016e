/*
 * Groups the video/image and interstitial ad settings and parcels them by nesting each one's
 * fields back to back, with no length or type markers.
 */
package fr.teldezo.base.domain.ads

import android.os.Parcel
import android.os.Parcelable

data class AdsSettings(
  val videoImage: VideoImageSettings,
  val interstitial: InterstitialSettings
) : Parcelable {
  override fun describeContents(): Int = 0
  
  override fun writeToParcel(parcel: Parcel, flags: Int) {
    videoImage.writeToParcel(parcel, flags)
    interstitial.writeToParcel(parcel, flags)
  }
  
  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<AdsSettings> = object : Parcelable.Creator<AdsSettings> {
      // Reading must follow the write order, video/image first, since the parcel holds only raw
      // fields.
      override fun createFromParcel(parcel: Parcel): AdsSettings = AdsSettings(
        VideoImageSettings.CREATOR.createFromParcel(parcel),
        InterstitialSettings.CREATOR.createFromParcel(parcel),
      )
      
      
      override fun newArray(size: Int): Array<AdsSettings?> = arrayOfNulls(size)
    }
  }
}
