/*
 * Sends each EventAnalytics call to Firebase Analytics as a named event. Every method builds a new
 * Bundle and lowercases the strings it sends, using the device's default locale. The duration
 * methods also add a long. Each method then passes its bundle through logEvent to the injected
 * FirebaseAnalytics instance. Event names and parameter keys are private constants in the
 * companion object, so the strings sent to Firebase are set only there. The class keeps no state
 * apart from that instance.
 */
package fr.teldezo.base.analytics

import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import java.util.Locale

class EventAnalyticsImpl(private val analytic: FirebaseAnalytics) : EventAnalytics {

    /**
     * This is the single point where events reach Firebase. Each public method calls it exactly
     * once, with a bundle it has just built.
     */
    private fun logEvent(event: String, bundle: Bundle? = null) {
        analytic.logEvent(event, bundle)
    }

    override fun videoStart(id: String, name: String, contentType: String) {
        val bundle = Bundle()
        // Lowercasing follows the device locale. Under a Turkish locale, "ID" becomes "ıd" with a
        // dotless i, not "id", so the same input can be logged differently on different devices.
        bundle.putString(ID, id.lowercase(Locale.getDefault()))
        bundle.putString(NAME, name.lowercase(Locale.getDefault()))
        bundle.putString(CONTENT_TYPE, contentType.lowercase(Locale.getDefault()))
        logEvent(videoStart, bundle)
    }

    override fun videoComplete(id: String, name: String, contentType: String) {
        val bundle = Bundle()
        bundle.putString(ID, id.lowercase(Locale.getDefault()))
        bundle.putString(NAME, name.lowercase(Locale.getDefault()))
        bundle.putString(CONTENT_TYPE, contentType.lowercase(Locale.getDefault()))
        logEvent(videoComplete, bundle)
    }

    override fun videoDuration(id: String, name: String, contentType: String, scWatched: Long) {
        val bundle = Bundle()
        bundle.putString(ID, id.lowercase(Locale.getDefault()))
        bundle.putString(NAME, name.lowercase(Locale.getDefault()))
        bundle.putString(CONTENT_TYPE, contentType.lowercase(Locale.getDefault()))
        // Seconds watched are stored unchanged as a long under "video_second_watched", so 90 is
        // sent as 90.
        bundle.putLong(VIDEO_SC_WATCHED, scWatched)
        logEvent(videoDuration, bundle)
    }

    /**
     * This is logged as "video_endless_duration" with the name, the content type and the seconds
     * watched.
     */
    override fun video2424Duration(id: String, name: String, contentType: String, scWatched: Long) {
        val bundle = Bundle()
        bundle.putString(NAME, name.lowercase(Locale.getDefault()))
        bundle.putString(CONTENT_TYPE, contentType.lowercase(Locale.getDefault()))
        bundle.putLong(VIDEO_SC_WATCHED, scWatched)
        logEvent(video2424Duration, bundle)
    }

    override fun prerollView(id: String, name: String, contentType: String) {
        val bundle = Bundle()
        // Preroll events carry the id under "video_id", while the other events use "id". Reports
        // that join preroll views with other video events must match these two keys.
        bundle.putString(VIDEO_ID, id.lowercase(Locale.getDefault()))
        bundle.putString(NAME, name.lowercase(Locale.getDefault()))
        bundle.putString(CONTENT_TYPE, contentType.lowercase(Locale.getDefault()))
        logEvent(prerollView, bundle)
    }

    override fun videoRate(id: String, name: String, contentType: String) {
        val bundle = Bundle()
        bundle.putString(ID, id.lowercase(Locale.getDefault()))
        bundle.putString(NAME, name.lowercase(Locale.getDefault()))
        bundle.putString(CONTENT_TYPE, contentType.lowercase(Locale.getDefault()))
        logEvent(videoRate, bundle)
    }

    override fun interstitialView(id: String, name: String, contentType: String) {
        val bundle = Bundle()
        bundle.putString(ID, id.lowercase(Locale.getDefault()))
        bundle.putString(NAME, name.lowercase(Locale.getDefault()))
        bundle.putString(CONTENT_TYPE, contentType.lowercase(Locale.getDefault()))
        logEvent(interstitialView, bundle)
    }

    override fun interstitialClick(id: String, name: String, contentType: String) {
        val bundle = Bundle()
        bundle.putString(ID, id.lowercase(Locale.getDefault()))
        bundle.putString(NAME, name.lowercase(Locale.getDefault()))
        bundle.putString(CONTENT_TYPE, contentType.lowercase(Locale.getDefault()))
        // Logged as "interstitial_click".
        logEvent(interstitialClick, bundle)
    }
    override fun adListingView(id: String, name: String, contentType: String) {
        val bundle = Bundle()
        bundle.putString(ID, id.lowercase(Locale.getDefault()))
        bundle.putString(NAME, name.lowercase(Locale.getDefault()))
        bundle.putString(CONTENT_TYPE, contentType.lowercase(Locale.getDefault()))
        // This is sent as "adlisting_view" and pairs with "adlisting_click" from adListingClick.
        logEvent(adlistingView, bundle)
    }

    override fun adListingClick(id: String, name: String, contentType: String) {
        val bundle = Bundle()
        bundle.putString(ID, id.lowercase(Locale.getDefault()))
        bundle.putString(NAME, name.lowercase(Locale.getDefault()))
        bundle.putString(CONTENT_TYPE, contentType.lowercase(Locale.getDefault()))
        logEvent(adListingClick, bundle)
    }

    /**
     * These are the Firebase event names and parameter keys, all written as snake_case strings.
     * Renaming one changes the name under which new data is recorded in Firebase.
     */
    companion object {
        private const val videoStart = "video_start"
        private const val videoComplete = "video_complete"
        private const val videoDuration = "video_duration"
        private const val video2424Duration = "video_endless_duration"
        private const val prerollView = "preroll_view"
        private const val videoRate = "video_rate"
        private const val ID = "id"
        private const val NAME = "name"
        private const val CONTENT_TYPE = "content_type"
        private const val VIDEO_ID = "video_id"
        /**
         * Both videoDuration and video2424Duration use this key.
         */
        private const val VIDEO_SC_WATCHED = "video_second_watched"
        private const val interstitialView = "interstitial_view"
        private const val interstitialClick = "interstitial_click"
        private const val adlistingView = "adlisting_view"
        private const val adListingClick = "adlisting_click"
    }
}
