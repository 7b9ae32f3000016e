package fr.teldezo.base.data

import fr.teldezo.base.domain.ads.Ads
import fr.teldezo.base.domain.category.CategoryList
import fr.teldezo.base.domain.channel.ChannelList
import fr.teldezo.base.domain.cms.CMSContent
import fr.teldezo.base.domain.command.OauthCommand
import fr.teldezo.base.domain.command.VideoCommand
import fr.teldezo.base.domain.contact.CMSType
import fr.teldezo.base.domain.contact.ContactMessage
import fr.teldezo.base.domain.language.ApiLanguages
import fr.teldezo.base.domain.news.News
import fr.teldezo.base.domain.news.NewsList
import fr.teldezo.base.domain.rating.RatingResult
import fr.teldezo.base.domain.security.Oauth
import fr.teldezo.base.domain.teaser.ApiHomeBanner
import fr.teldezo.base.domain.user.create_user.CreateUserCommand
import fr.teldezo.base.domain.user.modify_password.ModifyPasswordCommand
import fr.teldezo.base.domain.user.my_account.AppProfile
import fr.teldezo.base.domain.user.reset_password.EmailCommand
import fr.teldezo.base.domain.user.update_profile.UpdateProfileCommand
import fr.teldezo.base.domain.video.Video
import fr.teldezo.base.domain.video.VideoList

import io.reactivex.Single

/**
 * Data access for videos, news, user account and app content. Network calls return RxJava Single,
 * so nothing runs until subscribed and a failure arrives as an error signal.
 */
interface VideoRepository {
    val isUserConnected: Boolean
    fun fetchChannels(): Single<ChannelList>
    fun fetchCategories(channel: Int): Single<CategoryList>
    /**
     * A null page or limit leaves that value unset.
     */
    fun fetchNews(page: Int? = null, limit: Int? = null): Single<NewsList>
    fun fetchNewsById(id: Int): Single<News>
    fun fetchVideoById(id: Int): Single<Video>
    /**
     * withAds defaults to true for every video list fetch below.
     */
    fun fetchLives(command: VideoCommand.Live, withAds: Boolean = true): Single<VideoList>
    fun fetchIncomingLive(command: VideoCommand.Live, withAds: Boolean = true): Single<VideoList>
    fun fetchLivesAndIncomingLive(command: VideoCommand.Live, withAds: Boolean = true): Single<VideoList>
    fun fetchLastVideos(command: VideoCommand.Video, withAds: Boolean = true): Single<VideoList>
    fun fetchLastReplay(command: VideoCommand.Replay, withAds: Boolean = true): Single<VideoList>
    fun fetchVideoAndReplay(command: VideoCommand.ReplayAndVideo, withAds: Boolean = true): Single<VideoList>
    fun fetchVideoOneMonthOld(command: VideoCommand.All, withAds: Boolean = true): Single<VideoList>
    fun fetchVideoByKeyword(command: VideoCommand.All, withAds: Boolean = true): Single<VideoList>
    fun fetchRelatedVideos(id: String): Single<VideoList>
    /**
     * Returns synchronously, unlike getProfile, and may be null.
     */
    fun getAppProfile(): AppProfile?
    fun getProfile(): Single<AppProfile>
    fun getTV24(): Single<Video>
    fun getUserVideos(page: Int? = null, limit: Int? = null): Single<VideoList>
    fun connect(command: OauthCommand): Single<Oauth>
    fun modifyPassword(command: ModifyPasswordCommand): Single<Boolean>
    fun disconnect(): Single<Boolean>
    fun resetPassword(command: EmailCommand): Single<Boolean>
    fun postContactMessage(message: ContactMessage): Single<Boolean>
    fun checkApiVersion(): Single<Boolean>
    fun postVideoRating(videoId: Int, note: Int): Single<RatingResult>
    fun postFirebaseToken(token: String): Single<Boolean>
    fun createUser(command: CreateUserCommand): Single<Boolean>
    fun updateProfile(command: UpdateProfileCommand): Single<Boolean>
    fun getTranslations(): Single<Boolean>
    fun getLanguages(): Single<ApiLanguages>
    fun getHomeBanner(): Single<ApiHomeBanner>
    /**
     * channel and category are nullable, so ads can be requested without either filter.
     */
    fun getAds(type: String, channel: Int?, category: Int?): Single<List<Ads>>
    fun getInterstitialAd(): Single<Ads>
    fun getCMS(type: CMSType): Single<CMSContent>
    fun resetPreference()
}
