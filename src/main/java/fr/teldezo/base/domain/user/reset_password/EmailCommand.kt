package fr.teldezo.base.domain.user.reset_password

import com.google.gson.annotations.SerializedName

data class EmailCommand(
    @SerializedName("email") val email: String
)
