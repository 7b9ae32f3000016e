package fr.teldezo.base.domain.language

import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import kotlinx.android.parcel.Parcelize

/**
 * A language the API offers, e.g. ApiLanguage("Français", "fr_FR", "fr", "FR"); languageCode is
 * what goes out in Accept-Language.
 */
@Parcelize
data class ApiLanguage(
    @SerializedName("name") val name: String,
    @SerializedName("locale") val locale: String,
    @SerializedName("language_code") val languageCode: String,
    @SerializedName("country") val country: String
) : Parcelable
