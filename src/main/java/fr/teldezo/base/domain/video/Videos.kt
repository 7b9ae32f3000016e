/*
 * Holds one video entry parsed from JSON by Gson, with each key mapped by its annotation, and lets
 * it travel between Android components as a Parcelable.
 */
package fr.teldezo.base.domain.video

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class Videos(
    @SerializedName("type")
    val type: String?,
    @SerializedName("title")
    val title: String?,
    @SerializedName("cover_image")
    val coverImage: String?,
    @SerializedName("flux_url")
    val url: String?
):Parcelable{


    /**
     * Reads the four strings back in the same order that writeToParcel writes them. If either
     * order changed, values would land in the wrong fields, for example the title in type.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(type)
        parcel.writeString(title)
        parcel.writeString(coverImage)
        parcel.writeString(url)
    }

    /**
     * Zero means the parcel carries no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Videos> {
        override fun createFromParcel(parcel: Parcel): Videos {
            return Videos(parcel)
        }

        override fun newArray(size: Int): Array<Videos?> {
            return arrayOfNulls(size)
        }
    }
}
