/*
 * Wraps a page of channels with its pagination, parcelled as an item count, each channel in turn,
 * then the pagination; the creator reads them back in that same order.
 */
package fr.teldezo.base.domain.channel

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import fr.teldezo.base.domain.Pagination

data class ChannelList(
    @SerializedName("items") val items: List<Channel>,
    @SerializedName("pagination") val pagination: Pagination
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(items.size)
        for (channel in items) {
            channel.writeToParcel(parcel, flags)
        }
        pagination.writeToParcel(parcel, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ChannelList> {
        override fun createFromParcel(parcel: Parcel): ChannelList {
            // The count written first bounds the loop; for example, 3 means three Channel reads
            // before Pagination starts, and ArrayList(size) only presizes the list.
            val size = parcel.readInt()
            val items = ArrayList<Channel>(size)
            for (i in 0 until size) {
                items.add(Channel.CREATOR.createFromParcel(parcel))
            }
            val pagination = Pagination.CREATOR.createFromParcel(parcel)
            return ChannelList(items, pagination)
        }

        override fun newArray(size: Int): Array<ChannelList?> {
            return arrayOfNulls(size)
        }
    }
}
