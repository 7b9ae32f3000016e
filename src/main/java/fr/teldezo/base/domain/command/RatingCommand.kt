/*
 * Gson body holding one integer rating under the JSON key "note"; no range is checked.
 */
package fr.teldezo.base.domain.command

import com.google.gson.annotations.SerializedName

data class RatingCommand(
        @SerializedName("note") val note: Int
)
