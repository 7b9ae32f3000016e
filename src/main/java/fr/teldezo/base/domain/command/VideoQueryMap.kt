/*
 * Optional query parameters for a video list request; each Gson name sets the JSON key, so the
 * field date is sent as date_from. Every field defaults to null except limit.
 */
package fr.teldezo.base.domain.command

import com.google.gson.annotations.SerializedName

data class VideoQueryMap(
    @SerializedName("order")
    val order: String? = null,

    @SerializedName("order_by")
    val orderBy: String? = null,

    @SerializedName("limit")
    val limit: Int? = ITEMS_LIMIT,

    @SerializedName("category")
    val category: Int? = null,

    @SerializedName("channel")
    val channel: Int? = null,

    @SerializedName("page")
    val page: Int? = null,

    @SerializedName("rating")
    val rating: Int? = null,

    @SerializedName("keyword")
    val keyword: String? = null,

    @SerializedName("date_from")
    val date: String? = null,

    @SerializedName("date_to")
    val dateTo: String? = null
) {
    companion object {
        /**
         * Default for limit, so a query built without one asks for 5 items.
         */
        const val ITEMS_LIMIT = 5
    }
}
