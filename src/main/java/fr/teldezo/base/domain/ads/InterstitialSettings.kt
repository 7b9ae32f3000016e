/*
 * Holds three interstitial ad settings as longs and parcels them as three raw longs.
 */
package fr.teldezo.base.domain.ads

import android.os.Parcel
import android.os.Parcelable

data class InterstitialSettings(
  val autoClose: Long,
  val timer: Long,
  val frequency: Long
) : Parcelable {
  override fun describeContents(): Int = 0
  
  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeLong(autoClose)
    parcel.writeLong(timer)
    parcel.writeLong(frequency)
  }
  
  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<InterstitialSettings> =
      object : Parcelable.Creator<InterstitialSettings> {
        // Constructor arguments are read positionally, so autoClose, timer and frequency come back
        // right only because the reads match the write order.
        override fun createFromParcel(parcel: Parcel): InterstitialSettings =
          InterstitialSettings(parcel.readLong(), parcel.readLong(), parcel.readLong())
        
        override fun newArray(size: Int): Array<InterstitialSettings?> = arrayOfNulls(size)
      }
  }
}
