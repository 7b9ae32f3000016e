/*
 * Row kinds. getCorrespondingEnum upper-cases a name, so "live_area" becomes LIVE_AREA, and any
 * unmatched name becomes UNKNOWN.
 */
package fr.teldezo.base.domain

enum class ROW {

    BANNER_AREA,
    LIVE_AREA,
    NEWS_AREA,
    NEXT_LIVE_AREA,
    QUICK_ACCESS_AREA,
    ALL_LIVES_AREA,
    REPLAY_AREA,
    SERVICE_AERA,
    UNKNOWN,
    CATEGORY_AREA,
    VIDEO,
    VIDEO_ALL_TYPE;

    companion object {
        fun getCorrespondingEnum(name: String) = try {
            ROW.valueOf(name.uppercase())
        } catch (ex: IllegalArgumentException) {
            UNKNOWN
        }
    }
}
