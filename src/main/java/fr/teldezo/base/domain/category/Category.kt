/*
 * Models a category that may list channels, parcelled field by field so the creator can rebuild
 * it. writeToParcel and createFromParcel must stay in step: a nullable id or list is written as a
 * presence flag, then the value, and each channel is parcelled through Channel, which can in turn
 * carry categories.
 */
package fr.teldezo.base.domain.category

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import fr.teldezo.base.domain.channel.Channel

data class Category(
    @SerializedName("id") val id: Int?,
    @SerializedName("name") val name: String,
    @SerializedName("image") val image: String?,
    @SerializedName("featured") val featured: Boolean,
    @SerializedName("channels") val channels: List<Channel>?
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Nullable values are preceded by a presence flag (0 = null, 1 = present)
        if (id == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(id)
        }
        parcel.writeString(name)
        // image may be null; writeString stores that and readString returns it, so it needs no
        // presence flag.
        parcel.writeString(image)
        parcel.writeInt(if (featured) 1 else 0)
        // A null list writes only 0, while an empty list writes 1 then size 0, so the two stay
        // distinct after reading.
        if (channels == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(channels.size)
            for (channel in channels) {
                channel.writeToParcel(parcel, flags)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Category> {
        override fun createFromParcel(parcel: Parcel): Category {
            // The id is read only when the flag is non-zero; for example, flag 1 then 5 gives id
            // 5, and flag 0 gives null.
            val id = if (parcel.readInt() == 0) null else parcel.readInt()
            val name = parcel.readString()!!
            val image = parcel.readString()
            val featured = parcel.readInt() != 0
            var channels: ArrayList<Channel>? = null
            if (parcel.readInt() != 0) {
                val size = parcel.readInt()
                channels = ArrayList(size)
                for (i in 0 until size) {
                    channels.add(Channel.CREATOR.createFromParcel(parcel))
                }
            }
            return Category(id, name, image, featured, channels)
        }

        override fun newArray(size: Int): Array<Category?> {
            return arrayOfNulls(size)
        }
    }
}
