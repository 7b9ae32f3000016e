package fr.teldezo.base.domain.video

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * A partner video played before the programme.
 */
@Parcelize
data class Prerolls(
    @SerializedName("type")
    val type: String?,
    @SerializedName("title")
    val name: String?,
    @SerializedName("cover_image")
    val logo: String?,
    @SerializedName("flux_url")
    val url: String?
) : Parcelable
