package fr.teldezo.base.domain.user.create_user

import com.google.gson.annotations.SerializedName

/**
 * The password typed twice, sent under "first" and "second".
 */
data class PasswordCommand(
    @SerializedName("first") val first: String,
    @SerializedName("second") val second: String
)
