package fr.teldezo.base.domain.contact

import com.google.gson.annotations.SerializedName

/**
 * Body of a message sent to the broadcaster's services.
 */
data class ContactMessage(
    @SerializedName("name") val name: String,
    @SerializedName("email") val email: String,
    @SerializedName("subject") val subject: String,
    @SerializedName("message") val message: String
)
