package fr.teldezo.base.domain.news

import com.google.gson.annotations.SerializedName

import fr.teldezo.base.domain.Pagination

/**
 * One page of news with the pagination block of the response.
 */
data class NewsList(
    @SerializedName("items") val items: List<News>,
    @SerializedName("pagination") val pagination: Pagination
)
