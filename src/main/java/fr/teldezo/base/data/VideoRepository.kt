/*
 * Declares the data source the app uses for channels, categories, news, videos, ads and account
 * actions, mostly as RxJava Single results. The addAds extension decorates a pending VideoList.
 * Once the list emits, addAds requests ads for the query's channel and category and records them
 * in AdsMap under a Subtype. It then asks AdsMap where the next ads belong on this page and
 * inserts them as Video items whose ids start with "ad_". A failure while fetching or placing ads
 * yields the unmodified list rather than an error.
 */
package fr.teldezo.base.data

import fr.teldezo.base.domain.ads.Ads
import fr.teldezo.base.domain.ads.AdsMap
import fr.teldezo.base.domain.ads.AdsSettings
import fr.teldezo.base.domain.category.Category
import fr.teldezo.base.domain.category.CategoryList
import fr.teldezo.base.domain.channel.ChannelList
import fr.teldezo.base.domain.cms.CMSContent
import fr.teldezo.base.domain.command.OauthCommand
import fr.teldezo.base.domain.command.VideoCommand
import fr.teldezo.base.domain.command.VideoQueryMap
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
import fr.teldezo.base.domain.video.Subtype
import fr.teldezo.base.domain.video.Video
import fr.teldezo.base.domain.video.VideoList
import io.reactivex.Single
import kotlin.random.Random

interface VideoRepository {
    fun isUserConnected(): Boolean
    fun fetchChannels(): Single<ChannelList>
    fun fetchCategories(channel: Int): Single<CategoryList>
    /**
     * A null page leaves the page unset; a null limit becomes VideoRepositoryImpl.DEFAULT_LIMIT.
     */
    fun fetchNews(page: Int? = null, limit: Int? = null): Single<NewsList>
    fun fetchNewsById(id: Int): Single<News>
    fun fetchVideoById(id: Int): Single<Video>
    /**
     * withAds defaults to true on every video-list fetch, so callers must pass false to get a list
     * without ads.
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
     * Read synchronously and may be null, unlike getProfile, which delivers its AppProfile through
     * a Single.
     */
    val appProfile: AppProfile?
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
    fun getAds(type: String?, channel: Int?, category: Int?): Single<List<Ads>>
    fun getInterstitialAd(): Single<Ads>
    fun getCMS(type: CMSType): Single<CMSContent>
    fun resetPreference()
}

/**
 * randomAdsPlacement chooses between two placements: one ad at a random index, or every ad at the
 * index AdsMap gives it for this page.
 */
fun Single<VideoList>.addAds(
    repository: VideoRepository,
    map: VideoQueryMap,
    adsSettings: AdsSettings,
    randomAdsPlacement: Boolean
): Single<VideoList> {
    return flatMap { videoList ->
        val channelId = map.channel
        val categoryId = map.category
        // onErrorReturn sits on this inner chain. getAds errors and exceptions thrown inside map
        // fall back to videoList, but an error from the source Single still propagates.
        repository
            .getAds(null, map.channel, map.category)
            .map { adsList ->
                if (adsList.isEmpty()) return@map videoList

                // Channel takes priority over category. Channel 3 with category 7 gives
                // Subtype.Channel(null, 3), although getAds was filtered by both. With neither
                // set, Subtype.undefined(null) is used.
                val subtype: Subtype = when {
                    channelId != null -> Subtype.Channel(null, channelId)
                    categoryId != null -> Subtype.Category(null, categoryId)
                    else -> Subtype.undefined(null)
                }

                val adsMap = AdsMap.getInstance()

                // Replaces any list AdsMap already held for this subtype before getNextAds is
                // asked about that same subtype.
                adsMap.getMap()[subtype] = adsList

                // A query without page or limit falls back to VideoRepositoryImpl.DEFAULT_PAGE and
                // VideoQueryMap.ITEMS_LIMIT.
                val nextAds = adsMap.getNextAds(
                    type = subtype,
                    page = map.page ?: VideoRepositoryImpl.DEFAULT_PAGE,
                    frequency = adsSettings.videoImage.frequency.toInt(),
                    limit = map.limit ?: VideoQueryMap.ITEMS_LIMIT
                )

                val items = if (randomAdsPlacement) {
                    // Insert a single randomly chosen ad at a random position after the first item
                    val randomPos = Random.nextInt(1, videoList.items.size)
                    videoList.items.toMutableList().apply {
                        // random() throws on an empty nextAds, which also ends in the unmodified
                        // list.
                        val adsPos = nextAds.random()
                        // createdAt fills both date fields, and a missing link becomes an empty
                        // string. The category is built from the ad's id with fixed literal texts.
                        add(
                            randomPos,
                            Video(
                                "ad_${adsPos.second.id}",
                                adsPos.second.title,
                                adsPos.second.description,
                                adsPos.second.createdAt,
                                adsPos.second.createdAt,
                                adsPos.second.getType(),
                                adsPos.second.coverImage,
                                0f,
                                adsPos.second.link ?: "",
                                null,
                                Category(adsPos.second.id, "name", "image", false, null),
                                adsPos.second.playlist,
                                null,
                                false,
                                null
                            )
                        )
                    }
                } else {
                    videoList.items.toMutableList().apply {
                        // Ads go in the order getNextAds returns them. Each first value is an
                        // index into the list as already grown by earlier inserts. An index beyond
                        // the current size throws, and the whole page then comes back without ads.
                        for (ads in nextAds) {
                            add(
                                ads.first,
                                Video(
                                    "ad_${ads.second.id}",
                                    ads.second.title,
                                    ads.second.description,
                                    ads.second.createdAt,
                                    ads.second.createdAt,
                                    ads.second.getType(),
                                    ads.second.coverImage,
                                    0f,
                                    ads.second.link ?: "",
                                    null,
                                    Category(ads.second.id, "name", "image", false, null),
                                    ads.second.playlist,
                                    null,
                                    false,
                                    null
                                )
                            )
                        }
                    }
                }
                // toMutableList built a new list, so videoList.items is left untouched. copy keeps
                // every other field.
                videoList.copy(items = items)
            }
            .onErrorReturn { videoList }
    }
}
