package fr.teldezo.base.domain.news

import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import kotlinx.android.parcel.Parcelize

/**
 * A news article; Parcelable because screens hand it over in Bundles and Intents. Dates are ISO
 * strings with an offset, as the API sends them.
 */
@Parcelize
data class News(
    @SerializedName("id") val id: Int,
    @SerializedName("title") val title: String,
    @SerializedName("text") val text: String,
    @SerializedName("cover_image") val coverImage: String,
    @SerializedName("description") val description: String,
    @SerializedName("news_date") val newsDate: String,
    @SerializedName("link") val link: String?
) : Parcelable
