/*
 * Joins an optional "place - " prefix with eventDate, formatted as an event date when displayHour
 * is set and as a replay date otherwise.
 */
package fr.teldezo.base.domain.video

import android.content.Context
import fr.teldezo.base.utils.ext.toEventFormattedDate
import fr.teldezo.base.utils.ext.toReplayFormattedDate

fun Video.getFormattedLocationDate(context: Context): String {

    val location = place?.let { "$it - " } ?: ""
    val date = if (displayHour) eventDate.toEventFormattedDate(context)
    else eventDate.toReplayFormattedDate(context)
    return "$location$date"
}
