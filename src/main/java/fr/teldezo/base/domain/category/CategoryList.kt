/*
 * Wraps a page of categories with its pagination and parcels them as an item count, each category
 * in turn, then the pagination, which the creator reads back in that same order.
 */
package fr.teldezo.base.domain.category

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import fr.teldezo.base.domain.Pagination

data class CategoryList(
    @SerializedName("items") val items: List<Category>,
    @SerializedName("pagination") val pagination: Pagination
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The count comes first so createFromParcel knows how many categories to read before the
        // pagination; for example, 2 means two Category reads, then Pagination.
        parcel.writeInt(items.size)
        for (category in items) {
            category.writeToParcel(parcel, flags)
        }
        pagination.writeToParcel(parcel, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CategoryList> {
        override fun createFromParcel(parcel: Parcel): CategoryList {
            val size = parcel.readInt()
            val items = ArrayList<Category>(size)
            for (i in 0 until size) {
                items.add(Category.CREATOR.createFromParcel(parcel))
            }
            val pagination = Pagination.CREATOR.createFromParcel(parcel)
            return CategoryList(items, pagination)
        }

        override fun newArray(size: Int): Array<CategoryList?> {
            return arrayOfNulls(size)
        }
    }
}
