/*
 * Lists video kinds with their lowercase strings and is Parcelable through @Parcelize.
 * getCorrespondingEnum matches on the constant name, ignoring case.
 */
package fr.teldezo.base.domain.command

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

import java.util.Locale

@Parcelize
enum class VIDEO_TYPE(val value: String) : Parcelable {
    LIVE(value = "live"),
    VIDEO(value = "video"),
    REPLAY(value = "replay"),
    RELATED(value = "related"),
    ENDLESS(value = "endless"),
    ADS(value = "ads");

    companion object {
        // Unknown names fall back to VIDEO
        fun getCorrespondingEnum(name: String): VIDEO_TYPE {
            val type: VIDEO_TYPE
            try {
                // Locale.ROOT keeps "video" → VIDEO under any default locale, where Turkish rules
                // would uppercase i to a dotted İ; valueOf throws on unknown names, which is
                // caught below.
                type = VIDEO_TYPE.valueOf(name.toUpperCase(Locale.ROOT))
            } catch (e: IllegalArgumentException) {
                return VIDEO_TYPE.VIDEO
            }

            return type
        }
    }
}
