/*
 * Parcelable Gson body wrapping one non-null string under the JSON key "token".
 */
package fr.teldezo.base.domain.command

import android.os.Parcelable

import com.google.gson.annotations.SerializedName

import kotlinx.android.parcel.Parcelize

@Parcelize
data class TokenCommand(
        @SerializedName("token") val token: String
) : Parcelable
