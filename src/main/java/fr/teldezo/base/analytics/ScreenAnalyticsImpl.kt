/*
 * Turns navigation events into screen names for Firebase Analytics. Each public method picks a
 * template from the companion object, fills in channel, category, id, type or title values with
 * String.format, and hands the result to logScreen. logScreen lowercases the name and reports it
 * for the given activity, or does nothing when the activity is null. Apart from the injected
 * FirebaseAnalytics instance there is no shared state, so the methods can be called in any order.
 */
package fr.teldezo.base.analytics

import android.app.Activity
import com.google.firebase.analytics.FirebaseAnalytics

/**
 * Every override ends in logScreen, so a null activity means that no screen is reported by any
 * method.
 */
class ScreenAnalyticsImpl  (private val analytic: FirebaseAnalytics): ScreenAnalytics {
    override fun home(activity: Activity?) {
        logScreen(activity, home)
    }

    override fun channelName(activity: Activity?, chanName: String) {
        // The channelName template is a bare %s, so the channel name itself becomes the screen
        // name: "Sport" is reported as "sport".
        val screenName = String.format(channelName, chanName)
        logScreen(activity, screenName)
    }

    override fun channelNameCategoryName(activity: Activity?, chanName: String, catName: String) {
        // The positional %1$s and %2$s keep the channel before the category, so channel "Info" and
        // category "Meteo" give "Info-Meteo", which is sent as "info-meteo".
        val screenName = String.format(channelNameCategoryName, chanName, catName)
        logScreen(activity, screenName)
    }

    override fun channelNameLastReplay(activity: Activity?, chanName: String) {
        val screenName = String.format(channelNameLastReplay, chanName)
        logScreen(activity, screenName)
    }

    override fun channelNameLastVideo(activity: Activity?, chanName: String) {
        val screenName = String.format(channelNameLastVideo, chanName)
        logScreen(activity, screenName)
    }

    override fun channelNameCategoryNameLastReplay(activity: Activity?, chanName: String, catName: String) {
        val screenName = String.format(channelNameCategoryNameLastReplay, chanName, catName)
        logScreen(activity, screenName)
    }

    override fun channelNameCategoryNameLastVideo(activity: Activity?, chanName: String, catName: String) {
        val screenName = String.format(channelNameCategoryNameLastVideo, chanName, catName)
        logScreen(activity, screenName)
    }

    override fun channelNameIncomingLive(activity: Activity?, chanName: String) {
        // The template ends in "upcoming_live", so channel "Sport" is logged as
        // "sport-upcoming_live".
        val screenName = String.format(channelNameIncomingLive, chanName)
        logScreen(activity, screenName)
    }

    override fun channelNameCategoryNameUpcomingLive(activity: Activity?, chanName: String, catName: String) {
        val screenName = String.format(channelNameCategoryNameUpcomingLive, chanName, catName)
        logScreen(activity, screenName)
    }

    override fun live(activity: Activity?) {
        logScreen(activity, live)
    }

    override fun liveChannelName(activity: Activity?, chanName: String) {
        val screenName = String.format(liveChannelName, chanName)
        logScreen(activity, screenName)
    }

    override fun liveChannelNameCategoryName(activity: Activity?, chanName: String, catName: String) {
        val screenName = String.format(liveChannelNameCategoryName, chanName, catName)
        logScreen(activity, screenName)
    }

    override fun replay(activity: Activity?) {
        logScreen(activity, replay)
    }

    override fun replayChannelName(activity: Activity?, chanName: String) {
        val screenName = String.format(replayChannelName, chanName)
        logScreen(activity, screenName)
    }

    override fun replayChannelNameCategoryName(activity: Activity?, chanName: String, catName: String) {
        val screenName = String.format(replayChannelNameCategoryName, chanName, catName)
        logScreen(activity, screenName)
    }

    override fun replayLastVideo(activity: Activity?) {
        // The fixed "tous" segment fills the place where the other replay templates put a channel
        // name, so this method needs no arguments.
        logScreen(activity, replayLastVideo)
    }

    override fun replayLastReplay(activity: Activity?) {
        logScreen(activity, replayLastReplay)
    }

    override fun replayChannelNameLastVideo(activity: Activity?, chanName: String) {
        val screenName = String.format(replayChannelNameLastVideo, chanName)
        logScreen(activity, screenName)
    }

    override fun replayChannelNameCategoryNameLastReplay(activity: Activity?, chanName: String, catName: String) {
        val screenName = String.format(replayChannelNameCategoryNameLastReplay, chanName, catName)
        logScreen(activity, screenName)
    }

    override fun tv2424(activity: Activity?) {
        logScreen(activity, tv2424)
    }

    override fun news(activity: Activity?) {
        logScreen(activity, news)
    }

    override fun newsIdTitle(activity: Activity?, id: String, title: String) {
        // After "news-", the id and the title are joined by an underscore: id "42" with title
        // "Elections" gives "news-42_elections".
        val screenName = String.format(newsIdTitle, id, title)
        logScreen(activity, screenName)
    }

    override fun player(activity: Activity?, id: String, type: String, title: String) {
        // The three values fill the template in the order id, type, title: "7", "VOD" and "Match"
        // become "player-7_vod_match".
        val screenName = String.format(player, id, type, title)
        logScreen(activity, screenName)
    }

    override fun search(activity: Activity?) {
        logScreen(activity, search)
    }

    override fun settings(activity: Activity?) {
        logScreen(activity, settings)
    }

    override fun settingsProposeContent(activity: Activity?) {
        logScreen(activity, settingsProposeContent)
    }

    override fun settingsMakeAVideo(activity: Activity?) {
        logScreen(activity, settingsMakeAVideo)
    }

    override fun settingsLegal(activity: Activity?) {
        logScreen(activity, settingsLegal)
    }

    override fun settingsCGV(activity: Activity?) {
        logScreen(activity, settingsCGV)
    }

    override fun settingsAbout(activity: Activity?) {
        logScreen(activity, settingsAbout)
    }

    override fun settingsTOS(activity: Activity?) {
        logScreen(activity, settingsTOS)
    }

    /**
     * This is the single sink for every screen method. The name arrives already formatted, so this
     * step only normalizes its case and reports it.
     */
    private fun logScreen(activity: Activity?, formattedString: String){
        // A null activity skips the call entirely, because setCurrentScreen needs an Activity to
        // attach the screen name to.
        activity?.let {
            // Lowercasing makes names built from mixed-case input match the fixed names, which are
            // already lowercase. Passing null as the class override lets Firebase record the
            // activity's own class name.
            analytic.setCurrentScreen(activity, formattedString.toLowerCase(), null /* class override */);
        }
    }

    /**
     * Templates that take arguments use positional specifiers such as %1$s, so each value's place
     * in the name is fixed by its argument position. Constants with no specifier are logged
     * unchanged apart from lowercasing.
     */
    companion object {
        /**
         * This is the only constant not marked private, so code outside the class can read it.
         */
        const val home = "home"
        private const val channelName = "%s"
        private const val channelNameCategoryName = "%1\$s-%2\$s"
        private const val channelNameLastReplay = "%1\$s-last_replay"
        private const val channelNameLastVideo = "%1\$s-last_video"
        private const val channelNameCategoryNameLastReplay = "%1\$s-%2\$s-last_replay"
        private const val channelNameCategoryNameLastVideo = "%1\$s-%2\$s-last_video"
        private const val channelNameIncomingLive = "%1\$s-upcoming_live"
        private const val channelNameCategoryNameUpcomingLive = "%1\$s-%2\$s-upcoming_live"
        private const val live = "live"
        private const val liveChannelName = "live-%1\$s"
        private const val liveChannelNameCategoryName = "live-%1\$s-%2\$s"
        private const val replay = "replay"
        private const val replayChannelName = "replay-%1\$s"
        private const val replayChannelNameCategoryName = "replay-%1\$s-%2\$s"
        /**
         * These two fixed names are the only replay names that carry no caller-supplied value.
         */
        private const val replayLastVideo = "replay-tous-last_video"
        private const val replayLastReplay = "replay-tous-last_replay"
        private const val replayChannelNameLastVideo = "replay-%1\$s-last_video"
        private const val replayChannelNameCategoryNameLastReplay = "replay-%1\$s-%2\$s-last_replay"
        private const val tv2424 = "tv-24-24"
        private const val news = "news"
        /**
         * Because an underscore separates the fields, an id or title that itself contains an
         * underscore makes the fields hard to tell apart in the logged name.
         */
        private const val newsIdTitle = "news-%1\$s_%2\$s"
        private const val player = "player-%1\$s_%2\$s_%3\$s"
        private const val search = "search"
        private const val settings = "settings"
        private const val settingsProposeContent = "settings-propose_content"
        private const val settingsMakeAVideo = "settings-make_a_video"
        private const val settingsLegal = "settings-legal"
        private const val settingsCGV = "settings-cgv"
        private const val settingsAbout = "settings-about"
        private const val settingsTOS = "settings-tos"
    }
}
