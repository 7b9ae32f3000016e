package fr.teldezo.base.domain.language

import com.google.gson.annotations.SerializedName

/**
 * Translations of the language asked for in Accept-Language, keyed by string key.
 */
data class ApiTranslations(
    @SerializedName("translations") val translations: Map<String, String>
)
