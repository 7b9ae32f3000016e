/*
 * Holds OAuth token request fields, serialized by Gson under the snake_case keys shown. grant_type
 * defaults to GrantType.Password.type, and the user and refresh fields default to null. @Parcelize
 * generates the Parcelable code.
 */
package fr.teldezo.base.domain.command

import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import kotlinx.android.parcel.Parcelize

@Parcelize
data class OauthCommand(
        @SerializedName("username") val username: String? = null,
        @SerializedName("password") val password: String? = null,
        @SerializedName("client_id") val clientId: String = "YOUR_CLIENT_ID",
        @SerializedName("client_secret") val clientSecret: String = "YOUR_CLIENT_SECRET",
        @SerializedName("grant_type") val grantType: String = GrantType.Password.type,
        @SerializedName("refresh_token") val refreshToken: String? = null
) : Parcelable
