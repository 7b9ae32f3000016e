package fr.teldezo.base.domain.rating

import com.google.gson.annotations.SerializedName

/**
 * The video's average rating once the posted note is counted.
 */
data class RatingResult(
    @SerializedName("rating") val rating: Float
)
