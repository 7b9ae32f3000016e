/*
 * Holds the ad frequency for video and image ads and parcels it as a single long.
 */
package fr.teldezo.base.domain.ads

import android.os.Parcel
import android.os.Parcelable

data class VideoImageSettings(
  val frequency: Long,
) : Parcelable {
  override fun describeContents(): Int = 0
  
  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeLong(frequency)
  }
  
  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<VideoImageSettings> =
      object : Parcelable.Creator<VideoImageSettings> {
        
        // The one long read back must be the one writeToParcel wrote, with nothing written
        // between.
        override fun createFromParcel(parcel: Parcel): VideoImageSettings =
          VideoImageSettings(parcel.readLong())
        
        override fun newArray(size: Int): Array<VideoImageSettings?> = arrayOfNulls(size)
      }
  }
}
