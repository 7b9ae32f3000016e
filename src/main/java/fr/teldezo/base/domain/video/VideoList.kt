/*
 * Holds one page of videos with its pagination data, mapped by Gson; Parcelize generates its
 * parcel code.
 */
package fr.teldezo.base.domain.video

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import fr.teldezo.base.domain.Pagination
import kotlinx.parcelize.Parcelize

@Parcelize
data class VideoList(
    @SerializedName("items") val items: List<Video>,
    @SerializedName("pagination") val pagination: Pagination
) : Parcelable
