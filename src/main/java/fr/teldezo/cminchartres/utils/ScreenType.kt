/*
 * Maps each screen kind to the text that marks it in a link's path.
 */
package fr.teldezo.cminchartres.utils

enum class ScreenType(val value: String) {
    VIDEO("videos"),
    TV("tv-24-24"),
    LIVE("live"),
    NEWS("news")
}
