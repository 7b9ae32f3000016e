/*
 * Holds the values used to set up an embedded media player fragment, and rebuilds them from a
 * Bundle stored under the companion's keys.
 */
package fr.teldezo.mediaplayer

import android.os.Bundle
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import fr.teldezo.mediaplayer.data.VideoType

class MediaPlayerFragmentEmbedderArgs(
    val prerolls: List<VideoType.Preroll>,
    @DrawableRes val castPlaceholderRes: Int = R.drawable.quantum_ic_cast_connected_white_24,
    @ColorRes val statusBarColor: Int = android.R.color.transparent,
    val isCastEnabled: Boolean
) {
    companion object {
        const val PREROLLS = "prerolls"
        const val PLACEHOLDER = "placeholder"
        const val STATUSBAR = "statusBarColor"
        const val CAST_ENABLED = "isCastEnabled"
        /**
         * Builds the arguments from the given bundle
         */
        fun deserializeFrom(bundle: Bundle): MediaPlayerFragmentEmbedderArgs {
            // A missing prerolls entry gives an empty list. An absent placeholder, status bar
            // color or cast flag falls back to the cast-connected icon, transparent or false.
            // These match the constructor defaults, except the cast flag, which has no default
            // there.
            val prerollsList = bundle.getParcelableArrayList<VideoType.Preroll>(PREROLLS)
            return MediaPlayerFragmentEmbedderArgs(
                prerolls = prerollsList?.toList() ?: listOf(),
                castPlaceholderRes = bundle.getInt(
                    PLACEHOLDER,
                    R.drawable.quantum_ic_cast_connected_white_24
                ),
                statusBarColor = bundle.getInt(STATUSBAR, android.R.color.transparent),
                isCastEnabled = bundle.getBoolean(CAST_ENABLED, false)
            )
        }
    }
}
