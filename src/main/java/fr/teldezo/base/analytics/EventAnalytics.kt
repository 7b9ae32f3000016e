/*
 * Declares the event-tracking calls for video playback and ad exposure. Each call takes an id, a
 * name and a content type. The two duration calls also take the time watched in seconds.
 * EventAnalyticsImpl maps every call to one Firebase event.
 */
package fr.teldezo.base.analytics

interface EventAnalytics {
    fun videoStart(id: String, name: String, contentType: String)
    fun videoComplete(id: String, name: String, contentType: String)
    fun videoDuration(id: String, name: String, contentType: String, scWatched: Long)
    fun video2424Duration(id: String, name: String, contentType: String, scWatched: Long)
    fun prerollView(id: String, name: String, contentType: String)
    fun videoRate(id: String, name: String, contentType: String)
    fun interstitialView(id: String, name: String, contentType: String)
    fun interstitialClick(id: String, name: String, contentType: String)
    fun adListingView(id: String, name: String, contentType: String)
    fun adListingClick(id: String, name: String, contentType: String)
}
