package fr.teldezo.base.domain.user.update_profile

import com.google.gson.annotations.SerializedName

data class UpdateProfileCommand(
    @SerializedName("first_name") val firstName: String,
    @SerializedName("last_name") val lastName: String,
    @SerializedName("email") val email: String,
    @SerializedName("username") val userName: String
)
