package fr.teldezo.base.domain.user.my_account

import com.google.gson.annotations.SerializedName

/**
 * The profile as the API sends it; Translator maps it to AppProfile.
 */
data class ApiProfile(
    @SerializedName("first_name") val firstName: String,
    @SerializedName("last_name") val lastName: String,
    @SerializedName("username") val userName: String,
    @SerializedName("email") val email: String
)
