/*
 * Holds Gson-parsed ads from the "items" key and parcels them as a count followed by each ad
 * written inline.
 */
package fr.teldezo.base.domain.ads

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class AdList(
  @SerializedName("items") val items: List<Ads>
) : Parcelable {
  override fun describeContents(): Int = 0
  
  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeInt(items.size)
    items.forEach { it.writeToParcel(parcel, flags) }
  }
  
  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<AdList> = object : Parcelable.Creator<AdList> {
      override fun createFromParcel(parcel: Parcel): AdList {
        val size = parcel.readInt()
        val items = ArrayList<Ads>(size)
        // Ads are written without class headers, so each one is read straight through Ads.CREATOR,
        // size times, in write order.
        repeat(size) { items.add(Ads.CREATOR.createFromParcel(parcel)) }
        return AdList(items)
      }
      
      override fun newArray(size: Int): Array<AdList?> = arrayOfNulls(size)
    }
  }
}
