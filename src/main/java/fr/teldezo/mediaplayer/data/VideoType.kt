/*
 * Describes what is to be played, either plain media given by URL or a preroll with skip rules, a
 * display name and an optional PlayerState. Both are parcelable subtypes of a sealed class.
 * Preroll writes url, skipInfo, name and playerState in that order, and its creator reads them in
 * the same order, so changing one side requires changing the other.
 */
package fr.teldezo.mediaplayer.data

import android.os.Parcel
import android.os.Parcelable
import fr.teldezo.mediaplayer.PlayerState

sealed class VideoType : Parcelable {
    data class Media(val url: String) : VideoType() {
        companion object CREATOR : Parcelable.Creator<Media> {
            override fun createFromParcel(source: Parcel): Media {
                // The non-null assertion throws if the parcel holds a null string for the url.
                return Media(source.readString()!!)
            }

            override fun newArray(size: Int): Array<Media?> {
                return arrayOfNulls(size)
            }
        }

        override fun describeContents(): Int = 0
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(url)
        }
    }

    data class Preroll(val url: String, val skipInfo: PrerollSkipInfo, val name: String, val playerState: PlayerState? = null) : VideoType() {
        companion object CREATOR : Parcelable.Creator<Preroll> {
            override fun createFromParcel(source: Parcel): Preroll {
                // skipInfo and both strings are asserted non-null, while playerState may come back
                // null, matching its nullable default.
                return Preroll(
                    source.readString()!!,
                    source.readParcelable<PrerollSkipInfo>(Preroll::class.java.classLoader)!!,
                    source.readString()!!,
                    source.readParcelable(Preroll::class.java.classLoader)
                )
            }

            override fun newArray(size: Int): Array<Preroll?> {
                return arrayOfNulls(size)
            }
        }

        override fun describeContents(): Int = 0
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(url)
            // writeParcelable records the concrete class, so readParcelable can rebuild either
            // Skippable or Unskippable with Preroll's class loader.
            dest.writeParcelable(skipInfo, flags)
            dest.writeString(name)
            // A null playerState is written as null and read back as null.
            dest.writeParcelable(playerState, flags)
        }
    }
}
