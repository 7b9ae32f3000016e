package fr.teldezo.base.domain.video

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * The prerolls to play first, then the programme's own videos.
 */
data class Playlist(
    @SerializedName("prerolls")
    val prerolls: List<Prerolls>?,
    @SerializedName("videos")
    val videos: List<Videos>?
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeValue(prerolls)
        parcel.writeTypedList(videos)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<Playlist> {
        @Suppress("UNCHECKED_CAST")
        override fun createFromParcel(parcel: Parcel): Playlist = Playlist(
            parcel.readValue(Prerolls::class.java.classLoader) as List<Prerolls>?,
            parcel.createTypedArrayList(Videos.CREATOR)
        )

        override fun newArray(size: Int): Array<Playlist?> = arrayOfNulls(size)
    }
}
