/*
 * Holds optional filter, ordering and paging values that Gson serialises under snake_case keys,
 * and that can be passed between Android components as a Parcelable. writeToParcel and
 * CREATOR.createFromParcel must write and read the same fields in the same order and layout; any
 * mismatch shifts values into the wrong fields.
 */
package fr.teldezo.base.domain.command

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class AdsCommand(
    @SerializedName("channel")
    val channel: Int?,
    @SerializedName("category")
    val category: Int?,
    @SerializedName("type")
    val type: String? = null,
    @SerializedName("order")
    val order: String? = null,
    @SerializedName("order_by")
    val orderBy: String? = null,
    @SerializedName("page")
    val page: Int? = null,
    @SerializedName("limit")
    val limit: String = "all"
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AdsCommand> = object : Parcelable.Creator<AdsCommand> {
            // Each nullable Int is stored as a presence flag followed by its value
            override fun createFromParcel(source: Parcel): AdsCommand = AdsCommand(
                if (source.readInt() == 0) null else source.readInt(),
                if (source.readInt() == 0) null else source.readInt(),
                source.readString(),
                source.readString(),
                source.readString(),
                if (source.readInt() == 0) null else source.readInt(),
                source.readString()!!
            )
            override fun newArray(size: Int): Array<AdsCommand?> = arrayOfNulls(size)
        }
    }

    override fun describeContents() = 0

    /**
     * With channel 5 and category null, the parcel starts 1, 5, 0, and the three following strings
     * may each be null.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        channel?.let {
            writeInt(1)
            writeInt(it)
        } ?: writeInt(0)
        category?.let {
            writeInt(1)
            writeInt(it)
        } ?: writeInt(0)
        writeString(type)
        writeString(order)
        writeString(orderBy)
        page?.let {
            writeInt(1)
            writeInt(it)
        } ?: writeInt(0)
        // limit is non-null and defaults to "all"; createFromParcel reads it back last with !!, so
        // it must stay the final value written.
        writeString(limit)

    }
}
