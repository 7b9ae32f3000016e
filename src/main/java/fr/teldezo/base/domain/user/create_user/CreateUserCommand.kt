package fr.teldezo.base.domain.user.create_user

import com.google.gson.annotations.SerializedName

data class CreateUserCommand(
    @SerializedName("first_name") val firstName: String,
    @SerializedName("last_name") val lastName: String,
    @SerializedName("email") val email: String,
    @SerializedName("username") val userName: String,
    @SerializedName("plain_password") val password: PasswordCommand
)
