package fr.teldezo.base.domain.language

import com.google.gson.annotations.SerializedName

data class ApiLanguages(
    @SerializedName("languages") val languages: List<ApiLanguage>
)
