/*
 * Adds a missing web scheme, turns a link into the app screen it opens, and strips an "ad_" prefix
 * from a string.
 */
package fr.teldezo.cminchartres.utils

import android.net.Uri
import fr.teldezo.base.domain.navigator.Screen

fun String.getFormattedUrl(): String {
    var url = this
    if (!url.toLowerCase().startsWith("http://")
        && !url.toLowerCase().startsWith("https://")
    ) {
        url = "http://$url"
    }
    return url
}

fun String?.getScreen(): Screen = when {
    this == null -> Screen.Home
    else -> {
        val uri = Uri.parse(this)
        val segment = uri.pathSegments
        val complement = (segment.getOrNull(1) ?: "")
        // Each test is a substring match, tried in order, so the first match wins.
        when {
            complement.contains(ScreenType.VIDEO.value) -> {
                // A last segment with no leading number, such as "title", falls back to Home.
                val id = segment.last().split("-").firstOrNull()?.toIntOrNull()
                when (id) {
                    null -> Screen.Home
                    else -> Screen.Video(id)
                }
            }
            complement.contains(ScreenType.LIVE.value) -> {
                Screen.Live
            }
            complement.contains(ScreenType.NEWS.value) -> {
                val id = segment.last().split("-").firstOrNull()?.toIntOrNull()
                when (id) {
                    null -> Screen.Home
                    else -> Screen.News(id)
                }
            }
            complement.contains(ScreenType.TV.value) -> {
                Screen.TV
            }
            else -> Screen.Home
        }
    }
}

/**
 * Any string containing "ad" goes through here: "ad_123_x" gives "123", while "bad_1" gives "bad".
 */
fun String.removeAd(): String = if (this.contains("ad")) {
    removePrefix("ad_").split("_").firstOrNull() ?: this
} else {
    this
}
