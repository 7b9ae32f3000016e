/*
 * Holds one video entry as Gson maps it from JSON keys, and moves it between Android components as
 * a Parcelable. The public id is derived from the stored id, and entries whose type starts with
 * "ad" get a random suffix. The Parcel constructor reads fields in exactly the order writeToParcel
 * writes them, so adding or moving a field means changing both.
 */
package fr.teldezo.base.domain.video

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import fr.teldezo.base.R
import fr.teldezo.base.domain.category.Category
import fr.teldezo.base.domain.channel.Channel
import java.util.UUID

data class Video(
    @SerializedName("id") private val privateId: String,
    @SerializedName("title") val title: String,
    @SerializedName("description") val description: String,
    @SerializedName("created_at") val createdAt: String,
    @SerializedName("event_date") val eventDate: String,
    @SerializedName("type") val type: String,
    @SerializedName("cover_image") val coverImage: String,
    @SerializedName("rating") val rating: Float,
    @SerializedName("web_url") val webUrl: String,
    @SerializedName("channel") val channel: Channel?,
    @SerializedName("category") val category: Category?,
    @SerializedName("playlist") val playlist: List<Playlist>?,
    @SerializedName("place") val place: String?,
    @SerializedName("display_hour") val displayHour: Boolean = false,
    @SerializedName("status") val status: String?
) : Parcelable {
    // Ad entries get a random suffix, drawn once per instance, so that each occurrence has a
    // distinct id that stays the same between calls
    @Transient private var adId: String? = null
    /**
     * Example: privateId "42" with type "ad_top" gives "42_" plus a UUID, and that value stays
     * fixed for this instance. Because adId is neither parceled nor a constructor field, a parcel
     * round trip or copy() draws a new suffix, and equals ignores it.
     */
    val id: String
        get() {
            // Types starting with "ad" match, as everywhere else ads are told apart.
            return if (type.startsWith("ad"))
                adId ?: "${privateId}_${UUID.randomUUID()}".also { adId = it }
            else
                privateId
        }

    /**
     * The seven leading strings and webUrl are asserted non-null, so a parcel holding null in any
     * of them throws. Playlist, place and status may come back null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readFloat(),
        parcel.readString()!!,
        parcel.readParcelable(Channel::class.java.classLoader),
        parcel.readParcelable(Category::class.java.classLoader),
        parcel.createTypedArrayList(Playlist.CREATOR),
        parcel.readString(),
        parcel.readInt() == 1,
        parcel.readString()
    )

    /**
     * defaultColor is a string resource id, not a color value. The channel's color wins when both
     * channel and its color are non-null.
     */
    fun getChannelColor(context: Context, defaultColor: Int = R.string.default_color): String {
        return channel?.color ?: context.getString(defaultColor)
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(privateId)
        parcel.writeString(title)
        parcel.writeString(description)
        parcel.writeString(createdAt)
        parcel.writeString(eventDate)
        parcel.writeString(type)
        parcel.writeString(coverImage)
        parcel.writeFloat(rating)
        parcel.writeString(webUrl)
        parcel.writeParcelable(channel, flags)
        parcel.writeParcelable(category, flags)
        parcel.writeTypedList(playlist)
        parcel.writeString(place)
        // Stored as 1 or 0 because the Parcel constructor reads it back as readInt() == 1.
        parcel.writeInt(if (displayHour) 1 else 0)
        parcel.writeString(status)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Video> {
        override fun createFromParcel(parcel: Parcel): Video {
            return Video(parcel)
        }

        override fun newArray(size: Int): Array<Video?> {
            return arrayOfNulls(size)
        }
    }
}
