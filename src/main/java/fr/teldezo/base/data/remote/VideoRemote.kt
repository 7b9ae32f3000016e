/*
 * Declares the remote data contract for the video platform's backend. It covers video and live
 * listings selected by command objects, single videos and news items, channels and categories, CMS
 * text pages, account and profile changes, ads, languages and translations, and OAuth tokens.
 * Every method returns an RxJava Single, so each call yields one parsed result or one error.
 * Methods that return ResponseBody hand back the raw body instead of a domain model, leaving any
 * parsing to the caller.
 */
package fr.teldezo.base.data.remote

import fr.teldezo.base.domain.ads.AdList
import fr.teldezo.base.domain.ads.Ads
import fr.teldezo.base.domain.category.CategoryList
import fr.teldezo.base.domain.channel.ChannelList
import fr.teldezo.base.domain.cms.CMSContent
import fr.teldezo.base.domain.command.AdsCommand
import fr.teldezo.base.domain.command.OauthCommand
import fr.teldezo.base.domain.command.RatingCommand
import fr.teldezo.base.domain.command.VideoCommand
import fr.teldezo.base.domain.contact.ContactMessage
import fr.teldezo.base.domain.language.ApiLanguages
import fr.teldezo.base.domain.language.ApiTranslations
import fr.teldezo.base.domain.news.News
import fr.teldezo.base.domain.news.NewsList
import fr.teldezo.base.domain.rating.RatingResult
import fr.teldezo.base.domain.security.Oauth
import fr.teldezo.base.domain.teaser.ApiHomeBanner
import fr.teldezo.base.domain.user.create_user.CreateUserCommand
import fr.teldezo.base.domain.user.modify_password.ModifyPasswordCommand
import fr.teldezo.base.domain.user.my_account.ApiProfile
import fr.teldezo.base.domain.user.reset_password.EmailCommand
import fr.teldezo.base.domain.user.update_profile.UpdateProfileCommand
import fr.teldezo.base.domain.video.Video
import fr.teldezo.base.domain.video.VideoList

import io.reactivex.Single

import okhttp3.ResponseBody

interface VideoRemote {
    fun fetchTV(): Single<Video>

    fun fetchVideoById(id: Int): Single<Video>

    fun fetchRelatedVideos(id: String): Single<VideoList>

    fun fetchChannelCategories(channel: Int): Single<CategoryList>

    /**
     * Takes the same command type as fetchVideoByKeyword; the shown implementation differs only in
     * overriding the sort and date fields of its query map before the request.
     */
    fun fetchVideoOneMonthOld(command: VideoCommand.All): Single<VideoList>

    fun fetchVideoAndReplay(command: VideoCommand.ReplayAndVideo): Single<VideoList>

    fun fetchLastReplay(command: VideoCommand.Replay): Single<VideoList>

    fun fetchLastVideos(command: VideoCommand.Video): Single<VideoList>

    fun fetchLives(command: VideoCommand.Live): Single<VideoList>

    fun fetchVideoByKeyword(command: VideoCommand.All): Single<VideoList>

    /**
     * Shares VideoCommand.Live with fetchLives, so the two differ only in how an implementation
     * adjusts the command before the request.
     */
    fun fetchIncomingLive(command: VideoCommand.Live): Single<VideoList>

    fun fetchChannels(): Single<ChannelList>

    /**
     * Because page has a default and limit does not, a caller that omits page must pass limit by
     * name, as in fetchNews(limit = 10); implementations inherit the null default and cannot
     * redeclare it.
     */
    fun fetchNews(page: Int? = null, limit: Int): Single<NewsList>

    fun fetchNewsById(id: Int): Single<News>

    fun postVideoRating(videoId: Int, command: RatingCommand): Single<RatingResult>

    fun postContact(contactMessage: ContactMessage): Single<ResponseBody>

    fun postFirebaseToken(token: String): Single<ResponseBody>

    fun getCGU(): Single<CMSContent>

    fun getCGV(): Single<CMSContent>

    fun getLegal(): Single<CMSContent>

    fun getAbout(): Single<CMSContent>

    fun resetPassword(command: EmailCommand): Single<ResponseBody>

    fun createUser(command: CreateUserCommand): Single<ResponseBody>

    fun getProfile(): Single<ApiProfile>

    fun updateProfile(command: UpdateProfileCommand): Single<ResponseBody>

    fun modifyPassword(command: ModifyPasswordCommand): Single<ResponseBody>

    fun fetchHomeBanner(): Single<ApiHomeBanner>

    /**
     * Same parameter shape as fetchNews: page may be left out as null, while limit is always
     * required.
     */
    fun getUserVideos(page: Int? = null, limit: Int): Single<VideoList>

    fun fetchAds(command: AdsCommand): Single<AdList>

    fun getLanguages(): Single<ApiLanguages>

    fun getTranslations(): Single<ApiTranslations>

    fun getAccessToken(command: OauthCommand): Single<Oauth>

    fun getInterstitialAd(): Single<Ads>

    fun disconnect(): Single<ResponseBody>

    fun checkApiVersion(): Single<Boolean>
}
