/*
 * Describes one ad parsed by Gson and flattens it into a Parcel field by field. createFromParcel
 * reads the same fields back in exactly the write order, so a field added to one side must be
 * added to the other at the same position.
 */
package fr.teldezo.base.domain.ads

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import fr.teldezo.base.domain.video.Playlist

data class Ads(
  @SerializedName("id") val id: Int,
  @SerializedName("type") private val type: String,
  @SerializedName("playlists") val playlist: List<Playlist>?,
  @SerializedName("title") val title: String,
  @SerializedName("description") val description: String,
  @SerializedName("created_at") val createdAt: String,
  @SerializedName("cover_image") val coverImage: String,
  @SerializedName("link") val link: String?,
) : Parcelable {
  /**
   * Prefixes the raw type with "ad_", so a type of "image" yields "ad_image".
   */
  fun getType(): String = "ad_$type"
  
  override fun describeContents(): Int = 0
  
  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeInt(id)
    parcel.writeString(type)
    parcel.let {
      // A 1 or 0 flag records whether playlists is present, so the reader can restore null rather
      // than an empty list.
      playlist?.let { playlists ->
        it.writeInt(1)
        it.writeInt(playlists.size)
        playlists.forEach { playlist -> it.writeParcelable(playlist, flags) }
      } ?: it.writeInt(0)
    }
    parcel.writeString(title)
    parcel.writeString(description)
    parcel.writeString(createdAt)
    parcel.writeString(coverImage)
    parcel.writeString(link)
  }
  
  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<Ads> = object : Parcelable.Creator<Ads> {
      override fun createFromParcel(parcel: Parcel): Ads {
        // Non-null string fields are cast, so a null read for them throws a cast exception; link
        // is the only string read that may be null.
        return Ads(
          id = parcel.readInt(),
          type = parcel.readString() as String,
          playlist = if (parcel.readInt() == 0) null
          else {
            val size = parcel.readInt()
            val list = ArrayList<Playlist>(size)
            repeat(size) { list.add(parcel.readParcelable(Ads::class.java.classLoader)!!) }
            list
          },
          title = parcel.readString() as String,
          description = parcel.readString() as String,
          createdAt = parcel.readString() as String,
          coverImage = parcel.readString() as String,
          link = parcel.readString(),
        )
      }
      
      override fun newArray(size: Int): Array<Ads?> = arrayOfNulls(size)
    }
  }
}
