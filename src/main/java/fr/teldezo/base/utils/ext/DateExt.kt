/*
 * API timestamp strings are parsed into the device zone and shown through locale-aware patterns;
 * local times go back out as UTC; a millisecond span becomes countdown text.
 */
package fr.teldezo.base.utils.ext

import android.content.Context
import fr.teldezo.base.R
import fr.teldezo.extensions.getString
import java.util.Locale
import java.util.TimeZone
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalDateTime
import org.threeten.bp.ZoneId
import org.threeten.bp.ZoneOffset
import org.threeten.bp.ZonedDateTime
import org.threeten.bp.format.DateTimeFormatter

/**
 * The resource value is a skeleton; getBestDateTimePattern turns it into a pattern ordered for the
 * default locale before formatting.
 */
fun LocalDateTime.toEventDateFormat(context: Context) = DateTimeFormatter.ofPattern(
    android.text.format.DateFormat.getBestDateTimePattern(
        Locale.getDefault(),
        getString(context, "event_date_format")
    )
).format(this)

fun LocalDate.toReplayDateFormat(context: Context) = DateTimeFormatter.ofPattern(
    android.text.format.DateFormat.getBestDateTimePattern(
        Locale.getDefault(),
        getString(context, "replay_date_format")
    )
).format(this)

/**
 * Treats the value as device-zone time and writes it in UTC with no offset: 10:00 at UTC+2 gives
 * T08:00:00.
 */
fun LocalDateTime.toApiDateFormat(): String =
    DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss").format(this.atZone(ZoneOffset.systemDefault()).withZoneSameInstant(ZoneId.of("UTC")))

/**
 * The input needs an offset or zone or parse throws; the result is moved to the device zone,
 * keeping the same instant.
 */
fun String.toZonedDateTime(): ZonedDateTime = ZonedDateTime.parse(this)
    .withZoneSameInstant(ZoneId.of(TimeZone.getDefault().id))

fun String.toEventLocalDateTime(): LocalDateTime = this.toZonedDateTime().toLocalDateTime()

fun String.toReplayLocalDate(): LocalDate = this.toZonedDateTime().toLocalDate()

fun String.toEventFormattedDate(context: Context): String = this.toEventLocalDateTime().toEventDateFormat(context)

fun String.toReplayFormattedDate(context: Context): String = this.toReplayLocalDate().toReplayDateFormat(context)

fun Long.toDiffTime(context: Context): String {
    // Example: 90,061,000 ms gives 1 day, 1 h, 1 min and 1 s, so the with-days format is used.
    val days = this / (1000 * 60 * 60 * 24)
    val hours = this % (1000 * 60 * 60 * 24) / (1000 * 60 * 60)
    val min = this % (1000 * 60 * 60) / (1000 * 60)
    val sec = this % (1000 * 60) / 1000

    return if (days <= 0)
        String.format(context.getString(R.string.timer_without_days), hours, min, sec)
    else if (days < 10)
        String.format(context.getString(R.string.timer_with_days), days, hours, min, sec)
    else
        String.format(context.getString(R.string.timer_only_days), days)
}
