/*
 * Models a channel with its name, image, color and optional categories, parcelled field by field
 * so the creator can rebuild it. writeToParcel and createFromParcel must stay in step: nullable id
 * and categories are written as a presence flag, then the value, and each category goes through
 * Category, which can in turn carry channels.
 */
package fr.teldezo.base.domain.channel

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import fr.teldezo.base.domain.category.Category

data class Channel(
    @SerializedName("id") val id: Int?,
    @SerializedName("name") val name: String,
    @SerializedName("image") val image: String,
    @SerializedName("color") val color: String,
    @SerializedName("categories") val categories: List<Category>?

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
        parcel.writeString(image)
        // image and color are read back with !!, so neither may be written as null.
        parcel.writeString(color)
        // A null list writes only 0, while an empty list writes 1 then size 0, so null and empty
        // come back as different values.
        if (categories == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(categories.size)
            for (category in categories) {
                category.writeToParcel(parcel, flags)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Channel> {
        override fun createFromParcel(parcel: Parcel): Channel {
            val id = if (parcel.readInt() == 0) null else parcel.readInt()
            val name = parcel.readString()!!
            val image = parcel.readString()!!
            val color = parcel.readString()!!
            var categories: ArrayList<Category>? = null
            if (parcel.readInt() != 0) {
                val size = parcel.readInt()
                categories = ArrayList(size)
                for (i in 0 until size) {
                    categories.add(Category.CREATOR.createFromParcel(parcel))
                }
            }
            return Channel(id, name, image, color, categories)
        }

        override fun newArray(size: Int): Array<Channel?> {
            return arrayOfNulls(size)
        }
    }

}
