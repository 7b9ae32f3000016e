/*
 * Declares one screen-view call for each app screen, so a screen reports itself by calling its
 * matching method. Some variants add a channel name, a category name or both, which splits the
 * same screen by what it shows. player takes the content id, type and title. Every method accepts
 * a nullable Activity, and the implementation decides how a null activity is handled.
 */
package fr.teldezo.base.analytics

import android.app.Activity

interface ScreenAnalytics {
    fun home(activity: Activity?)
    fun news(activity: Activity?)
    /**
     * This call identifies a single news item by its id and title, not a listing screen.
     */
    fun newsIdTitle(activity: Activity?, id: String, title: String)
    fun live(activity: Activity?)
    fun liveChannelName(activity: Activity?, chanName: String)
    fun liveChannelNameCategoryName(activity: Activity?, chanName: String, catName: String)
    fun replay(activity: Activity?)
    fun replayChannelName(activity: Activity?, chanName: String)
    fun replayChannelNameCategoryName(activity: Activity?, chanName: String, catName: String)
    fun replayLastReplay(activity: Activity?)
    fun replayChannelNameCategoryNameLastReplay(activity: Activity?, chanName: String, catName: String)
    fun replayLastVideo(activity: Activity?)
    fun replayChannelNameLastVideo(activity: Activity?, chanName: String)
    fun channelName(activity: Activity?, chanName: String)
    fun channelNameCategoryName(activity: Activity?, chanName: String, catName: String)
    fun channelNameIncomingLive(activity: Activity?, chanName: String)
    fun channelNameCategoryNameUpcomingLive(activity: Activity?, chanName: String, catName: String)
    fun channelNameLastReplay(activity: Activity?, chanName: String)
    fun channelNameCategoryNameLastReplay(activity: Activity?, chanName: String, catName: String)
    fun channelNameLastVideo(activity: Activity?, chanName: String)
    fun channelNameCategoryNameLastVideo(activity: Activity?, chanName: String, catName: String)
    fun search(activity: Activity?)
    fun tv2424(activity: Activity?)
    fun settings(activity: Activity?)
    fun settingsTOS(activity: Activity?)
    fun settingsCGV(activity: Activity?)
    fun settingsLegal(activity: Activity?)
    fun settingsMakeAVideo(activity: Activity?)
    fun settingsProposeContent(activity: Activity?)
    fun settingsAbout(activity: Activity?)
    /**
     * This is the only call that takes an id, a type and a title together. It describes the
     * content being played rather than a listing screen.
     */
    fun player(activity: Activity?, id: String, type: String, title: String)
}
