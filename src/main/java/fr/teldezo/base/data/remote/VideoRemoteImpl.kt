/*
 * Implements VideoRemote by forwarding each call to one of two network services: ApiService for
 * content and account endpoints, and SecurityService for the access-token and disconnect calls.
 * Video list requests take a command object whose type, status and query map become request
 * arguments, with the query map flattened to a key-value map through Gson. A few list methods
 * first copy the command with fixed sort settings before the shared request step. For the
 * one-month listing, that copy also carries a computed start date. The remaining methods pass
 * their arguments through unchanged.
 */
package fr.teldezo.base.data.remote

import com.google.gson.Gson

import fr.teldezo.base.domain.ads.AdList
import fr.teldezo.base.domain.ads.Ads
import fr.teldezo.base.domain.category.CategoryList
import fr.teldezo.base.domain.channel.ChannelList
import fr.teldezo.base.domain.cms.CMSContent
import fr.teldezo.base.domain.command.AdsCommand
import fr.teldezo.base.domain.command.ORDER
import fr.teldezo.base.domain.command.ORDER_BY
import fr.teldezo.base.domain.command.OauthCommand
import fr.teldezo.base.domain.command.RatingCommand
import fr.teldezo.base.domain.command.TokenCommand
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
import fr.teldezo.base.remote.ApiService
import fr.teldezo.base.remote.SecurityService
import fr.teldezo.base.utils.ext.serializeToMap
import fr.teldezo.base.utils.ext.toApiDateFormat

import io.reactivex.Single

import okhttp3.ResponseBody

import org.threeten.bp.LocalDateTime

class VideoRemoteImpl(
    private val gson: Gson,
    private val apiService: ApiService,
    private val securityService: SecurityService
) : VideoRemote {

    /**
     * Shared request step for most video list methods. It reads the command's type, status and
     * query map, flattens the query map into a map with the injected Gson, and sends all three to
     * apiService.getVideos. The command is only read, never changed, so callers that need
     * different query values pass in a copy.
     */
    private fun fetchVideo(videoCommand: VideoCommand): Single<VideoList> {
        val type = videoCommand.type
        val queryMap = videoCommand.queryMap.serializeToMap(gson)
        val status = videoCommand.status

        // A null type is sent as an empty string, because it goes through orEmpty() first.
        return apiService.getVideos(type.orEmpty(), status, queryMap)
    }

    override fun fetchRelatedVideos(id: String): Single<VideoList> =
        apiService.getRelatedVideos(id)

    override fun fetchTV(): Single<Video> =
        apiService.getTV()

    override fun fetchVideoById(id: Int): Single<Video> =
        apiService.getVideoById(id)

    override fun fetchChannelCategories(channel: Int): Single<CategoryList> =
        apiService.getCategories(channel)

    /**
     * Rebuilds the query map with ascending order by event date and a date exactly 30 days before
     * the device's current local time. Any order, orderBy or date the caller set is overwritten,
     * while its other fields are kept. The cutoff is computed when this method is called, not when
     * the Single is subscribed, so a Single kept and subscribed later still uses the earlier date.
     */
    override fun fetchVideoOneMonthOld(command: VideoCommand.All): Single<VideoList> {
        return fetchVideo(
            command.copy(
                map = command.queryMap.copy(
                    order = ORDER.ASC.value,
                    orderBy = ORDER_BY.EVENT_DATE.value,
                    date = (LocalDateTime.now().minusDays(30)).toApiDateFormat()
                )
            )
        )
    }

    /**
     * Applies the same ascending event-date sort as fetchVideoOneMonthOld but with no date
     * override, so any date already in the caller's query map is sent as is.
     */
    override fun fetchIncomingLive(command: VideoCommand.Live): Single<VideoList> {
        return fetchVideo(
            command.copy(
                map = command.queryMap.copy(
                    order = ORDER.ASC.value,
                    orderBy = ORDER_BY.EVENT_DATE.value
                )
            )
        )
    }

    /**
     * Pass-through: the command's own type, status and query values are sent unchanged, as in the
     * other methods that call fetchVideo directly.
     */
    override fun fetchLastReplay(command: VideoCommand.Replay): Single<VideoList> {
        return fetchVideo(command)
    }

    override fun fetchLastVideos(command: VideoCommand.Video): Single<VideoList> {
        return fetchVideo(command)
    }

    override fun fetchVideoByKeyword(command: VideoCommand.All): Single<VideoList> {
        return fetchVideo(command)
    }

    /**
     * Builds the same request as fetchVideo inline instead of calling it, so a change to
     * fetchVideo's argument handling does not reach this method.
     */
    override fun fetchLives(command: VideoCommand.Live): Single<VideoList> {
        return apiService.getVideos(
            command.type.orEmpty(),
            command.status,
            command.queryMap.serializeToMap(gson)
        )
    }

    override fun fetchVideoAndReplay(command: VideoCommand.ReplayAndVideo): Single<VideoList> {
        return fetchVideo(command)
    }

    /**
     * Serializes the whole AdsCommand, not a nested query map, into the request's key-value map.
     */
    override fun fetchAds(command: AdsCommand): Single<AdList> =
        apiService.getAds(command.serializeToMap(gson))

    override fun fetchChannels(): Single<ChannelList> =
        apiService.getChannels()

    /**
     * A null page is forwarded to getNews as is; no default page number is filled in here.
     */
    override fun fetchNews(page: Int?, limit: Int): Single<NewsList> =
        apiService.getNews(page, limit)

    override fun fetchNewsById(id: Int): Single<News> =
        apiService.getNewsById(id)

    override fun postVideoRating(videoId: Int, command: RatingCommand): Single<RatingResult> =
        apiService.postVideoRating(videoId, command)

    override fun postContact(contactMessage: ContactMessage): Single<ResponseBody> =
        apiService.postContact(contactMessage)

    override fun getCGU(): Single<CMSContent> =
        apiService.getCmsCGU()

    override fun getLegal(): Single<CMSContent> =
        apiService.getCmsLegal()

    override fun getCGV(): Single<CMSContent> =
        apiService.getCmsCGV()

    override fun getAbout(): Single<CMSContent> =
        apiService.getCmsAbout()

    override fun getInterstitialAd(): Single<Ads> =
        apiService.getInterstitialAd()

    /**
     * Wraps the raw token string in a TokenCommand before sending.
     */
    override fun postFirebaseToken(token: String): Single<ResponseBody> =
        apiService.sendFirebaseToken(TokenCommand(token = token))

    override fun resetPassword(command: EmailCommand): Single<ResponseBody> =
        apiService.postResetPassword(command)

    override fun createUser(command: CreateUserCommand): Single<ResponseBody> =
        apiService.postUser(command)

    override fun getProfile(): Single<ApiProfile> =
        apiService.getProfile()

    override fun updateProfile(command: UpdateProfileCommand): Single<ResponseBody> =
        apiService.putProfile(command)

    override fun modifyPassword(command: ModifyPasswordCommand): Single<ResponseBody> =
        apiService.putPassword(command)

    override fun fetchHomeBanner(): Single<ApiHomeBanner> =
        apiService.getHomeBanner()

    override fun getUserVideos(page: Int?, limit: Int): Single<VideoList> =
        apiService.getUserVideos(page, limit)

    override fun getLanguages(): Single<ApiLanguages> =
        apiService.getLanguages()

    override fun getTranslations(): Single<ApiTranslations> =
        apiService.getTranslations()

    /**
     * This and disconnect are the only calls routed through securityService instead of apiService.
     */
    override fun getAccessToken(command: OauthCommand): Single<Oauth> =
        securityService.getAccessToken(command)

    override fun disconnect(): Single<ResponseBody> =
        securityService.disconnect()

    override fun checkApiVersion(): Single<Boolean> =
        apiService.checkApiVersion()
}
