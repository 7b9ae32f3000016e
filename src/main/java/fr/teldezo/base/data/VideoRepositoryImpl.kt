/*
 * Implements the video repository by forwarding each request to a remote source, fixing sort order
 * and sometimes the page on list queries, and merging ads into some lists when asked. Most results
 * pass through `with(schedulerProvider)` before being returned. Session state lives in
 * preferences: the token is stored on connect, the profile is written on account creation, profile
 * fetch and profile update, and both are cleared on disconnect. Ads are looked up first in the
 * AdsMap singleton and fetched from the remote on a miss. Translations from the remote are
 * rewritten and saved through the dictionary DAO.
 */
package fr.teldezo.base.data

import fr.teldezo.base.data.remote.VideoRemote
import fr.teldezo.base.domain.ads.Ads
import fr.teldezo.base.domain.ads.AdsMap
import fr.teldezo.base.domain.ads.AdsSettings
import fr.teldezo.base.domain.category.CategoryList
import fr.teldezo.base.domain.channel.ChannelList
import fr.teldezo.base.domain.cms.CMSContent
import fr.teldezo.base.domain.command.AdsCommand
import fr.teldezo.base.domain.command.ORDER
import fr.teldezo.base.domain.command.ORDER_BY
import fr.teldezo.base.domain.command.OauthCommand
import fr.teldezo.base.domain.command.RatingCommand
import fr.teldezo.base.domain.command.VideoCommand
import fr.teldezo.base.domain.contact.CMSType
import fr.teldezo.base.domain.contact.ContactMessage
import fr.teldezo.base.domain.news.News
import fr.teldezo.base.domain.rating.RatingResult
import fr.teldezo.base.domain.security.Oauth
import fr.teldezo.base.domain.teaser.ApiHomeBanner
import fr.teldezo.base.domain.user.create_user.CreateUserCommand
import fr.teldezo.base.domain.user.modify_password.ModifyPasswordCommand
import fr.teldezo.base.domain.user.my_account.AppProfile
import fr.teldezo.base.domain.user.my_account.Translator
import fr.teldezo.base.domain.user.reset_password.EmailCommand
import fr.teldezo.base.domain.user.update_profile.UpdateProfileCommand
import fr.teldezo.base.domain.video.VideoList
import fr.teldezo.base.utils.ext.with
import fr.teldezo.base.utils.ext.SchedulerProvider
import fr.teldezo.dictionarymanager.DictionaryDao
import fr.teldezo.dictionarymanager.EntityDictionary
import io.reactivex.Single

/**
 * Holds no state of its own: login and profile data are read from and written to preferences, and
 * dictionary entries go to the DAO.
 */
class VideoRepositoryImpl(
    private val videoRemote: VideoRemote,
    private val adsSettings: AdsSettings,
    private val schedulerProvider: SchedulerProvider,
    private val preferences: Preferences,
    private val dictionaryDao: DictionaryDao
) : VideoRepository {
    /**
     * Sorts ascending by event date but keeps whatever page the caller put in the command; withAds
     * has no effect here.
     */
    override fun fetchLivesAndIncomingLive(command: VideoCommand.Live, withAds: Boolean): Single<VideoList> {
        return videoRemote.fetchLives(command = command.copy(command.map.copy(order = ORDER.ASC.value, orderBy = ORDER_BY.EVENT_DATE.value)))
            .with(schedulerProvider)
    }

    /**
     * Unlike fetchLivesAndIncomingLive, this always asks for page DEFAULT_PAGE (1), so a page of 3
     * in the incoming command becomes 1.
     */
    override fun fetchLives(command: VideoCommand.Live, withAds: Boolean) = videoRemote.fetchLives(
        command.copy(
            command.map.copy(
                order = ORDER.ASC.value,
                orderBy = ORDER_BY.EVENT_DATE.value,
                page = DEFAULT_PAGE
            )
        )
    ).with(schedulerProvider)

    override fun fetchRelatedVideos(id: String) = videoRemote.fetchRelatedVideos(id).with(schedulerProvider)

    override fun fetchIncomingLive(command: VideoCommand.Live, withAds: Boolean): Single<VideoList> {
        // The copy is built from queryMap, with ascending event-date order set on top of it.
        return videoRemote.fetchIncomingLive(
            command = command.copy(
                map = command.queryMap.copy(
                    order = ORDER.ASC.value,
                    orderBy = ORDER_BY.EVENT_DATE.value
                )
            )
        )
            .with(schedulerProvider)
    }

    override fun fetchLastVideos(command: VideoCommand.Video, withAds: Boolean): Single<VideoList> {
        // Both branches send the same descending event-date query; with ads, the result also goes
        // through addAds, which gets the unmodified command.map, the ads settings, the command's
        // random placement flag and this repository.
        return (if (withAds) videoRemote.fetchLastVideos(
                command = command.copy(
                    map = command.queryMap.copy(
                        order = ORDER.DESC.value,
                        orderBy = ORDER_BY.EVENT_DATE.value
                    )
                )
            ).addAds(
                repository = this,
                map = command.map,
                adsSettings = adsSettings,
                randomAdsPlacement = command.randomAdsPlacement
            ) else videoRemote.fetchLastVideos(
                command = command.copy(
                    map = command.queryMap.copy(
                        order = ORDER.DESC.value,
                        orderBy = ORDER_BY.EVENT_DATE.value
                    )
                )
            )
                ).with(schedulerProvider)
    }

    override fun fetchVideoOneMonthOld(command: VideoCommand.All, withAds: Boolean): Single<VideoList> {
        // The command goes out unchanged, so no sort order is imposed here, unlike the other
        // ad-capable list fetches.
        return (if (withAds) videoRemote.fetchVideoOneMonthOld(
                command = command
                ).addAds(
                    repository = this,
                    map = command.map,
                    adsSettings = adsSettings,
                    randomAdsPlacement = command.randomAdsPlacement
                ) else videoRemote.fetchVideoOneMonthOld(
                    command = command
                )
                ).with(schedulerProvider)
    }

    override fun fetchLastReplay(command: VideoCommand.Replay, withAds: Boolean): Single<VideoList> {
        // Same shape as fetchLastVideos: newest first by event date, with ads merged only when
        // withAds is true.
        return (if (withAds) videoRemote.fetchLastReplay(
                command = command.copy(
                    map = command.queryMap.copy(
                        order = ORDER.DESC.value,
                        orderBy = ORDER_BY.EVENT_DATE.value
                    )
                )
            ).addAds(
                repository = this,
                map = command.map,
                adsSettings = adsSettings,
                randomAdsPlacement = command.randomAdsPlacement
            ) else videoRemote.fetchLastReplay(
                command = command.copy(
                    map = command.queryMap.copy(
                        order = ORDER.DESC.value,
                        orderBy = ORDER_BY.EVENT_DATE.value
                    )
                )
            )
                ).with(schedulerProvider)
    }

    override fun fetchVideoByKeyword(command: VideoCommand.All, withAds: Boolean): Single<VideoList> {
        // Search results never get ads and keep the caller's ordering.
        return videoRemote.fetchVideoByKeyword(
            command = command
        ).with(schedulerProvider)
    }

    override fun fetchVideoAndReplay(command: VideoCommand.ReplayAndVideo, withAds: Boolean): Single<VideoList> {
        // Follows the fetchLastVideos pattern for the combined replay and video query.
        return (if (withAds) videoRemote.fetchVideoAndReplay(
                command = command.copy(
                    map = command.queryMap.copy(
                        order = ORDER.DESC.value,
                        orderBy = ORDER_BY.EVENT_DATE.value
                    )
                )
            ).addAds(
                repository = this,
                map = command.map,
                adsSettings = adsSettings,
                randomAdsPlacement = command.randomAdsPlacement
            ) else videoRemote.fetchVideoAndReplay(
                command = command.copy(
                    map = command.queryMap.copy(
                        order = ORDER.DESC.value,
                        orderBy = ORDER_BY.EVENT_DATE.value
                    )
                )
            )
                ).with(schedulerProvider)
    }

    override fun fetchVideoById(id: Int) = videoRemote.fetchVideoById(id).with(schedulerProvider)

    /**
     * Unwraps the response to its items list, so callers get a bare List of Ads.
     */
    private fun fetchAds(type: String?, category: Int?, channel: Int?) = videoRemote.fetchAds(command = AdsCommand(channel = channel, category = category, type = type)).map { it.items }
            .with(schedulerProvider)

    /**
     * Channel takes precedence over category: with channel 3 and category 7 the cache is checked
     * by channel 3 and a miss fetches with category null. A cache hit is returned as Single.just
     * without the scheduler, and fetched results are not written back to AdsMap here.
     */
    override fun getAds(type: String?, channel: Int?, category: Int?): Single<List<Ads>> {
        val adsCollection = AdsMap.getInstance()
        return when {
            channel != null -> {
                adsCollection.getChannelAds(type = type, value = channel)
                    ?.let { Single.just(it) }
                    ?: fetchAds(type, null, channel)
            }
            category != null -> {
                adsCollection.getCategoryAds(type = type, value = category)
                    ?.let { Single.just(it) }
                    ?: fetchAds(type, category, null)
            }
            else -> {
                adsCollection.getUndefinedAds(type = type)
                    ?.let { Single.just(it) }
                    ?: fetchAds(type, null, null)
            }
        }
    }


    override fun fetchChannels(): Single<ChannelList> = videoRemote.fetchChannels().with(schedulerProvider)
    /**
     * A null limit becomes DEFAULT_LIMIT (5); a null page is passed through as is.
     */
    override fun fetchNews(page: Int?, limit: Int?) = videoRemote.fetchNews(page, limit ?: DEFAULT_LIMIT).with(schedulerProvider)
    override fun fetchNewsById(id: Int): Single<News> = videoRemote.fetchNewsById(id).with(schedulerProvider)
    override fun fetchCategories(channel: Int): Single<CategoryList> = videoRemote.fetchChannelCategories(channel).with(schedulerProvider)
    override fun postVideoRating(videoId: Int, note: Int): Single<RatingResult> = videoRemote.postVideoRating(videoId, RatingCommand(note)).with(schedulerProvider)
    /**
     * The response body is discarded and success becomes true; a remote failure still reaches the
     * caller as an error.
     */
    override fun postContactMessage(message: ContactMessage): Single<Boolean> = videoRemote.postContact(message).map { true }.with(schedulerProvider)

    override fun getCMS(type: CMSType): Single<CMSContent> {
        // The when is used as an expression, so it must cover every CMSType; a new constant needs
        // its own branch here.
        return when (type) {
            CMSType.CGU -> videoRemote.getCGU()
            CMSType.LEGAL -> videoRemote.getLegal()
            CMSType.CGV -> videoRemote.getCGV()
            CMSType.ABOUT -> videoRemote.getAbout()
        }.with(schedulerProvider)
    }

    override fun getTV24() = videoRemote.fetchTV().with(schedulerProvider)
    override fun getInterstitialAd(): Single<Ads> = videoRemote.getInterstitialAd().with(schedulerProvider)
    /**
     * Like postContactMessage, only success or error matters to the caller.
     */
    override fun postFirebaseToken(token: String) = videoRemote.postFirebaseToken(token).map { true }.with(schedulerProvider)

    override fun connect(command: OauthCommand): Single<Oauth> =
        videoRemote.getAccessToken(command).map {
            // The token is saved inside map, so it is stored only after the remote call succeeds,
            // before the caller sees it.
            preferences[Auth] = it
            it
        }.with(schedulerProvider)

    override fun disconnect(): Single<Boolean> =
            videoRemote.disconnect().map {
                // Local session data is cleared only after the remote disconnect succeeds; if it
                // fails, the stored token and profile stay.
                resetPreference()
                true
            }.with(schedulerProvider)

    /**
     * Connection status is only whether a token is stored; its validity is not checked.
     */
    override fun isUserConnected() = preferences[Auth] != null

    /**
     * Clears token and profile together, so isUserConnected returns false and appProfile returns
     * null afterwards.
     */
    override fun resetPreference() {
        preferences[Auth] = null
        preferences[Profile] = null
    }

    /**
     * Has no in-memory copy: every get and set goes straight to preferences under the Profile key.
     */
    override var appProfile: AppProfile?
        get() = preferences[Profile]
        set(value) {
            preferences[Profile] = value
        }

    override fun resetPassword(command: EmailCommand): Single<Boolean> = videoRemote.resetPassword(command).map { true }.with(schedulerProvider)

    override fun createUser(command: CreateUserCommand): Single<Boolean> =
            videoRemote.createUser(command).map {
                // The stored profile is built from the command's own fields, not from the server
                // response.
                appProfile = AppProfile(firstName = command.firstName, lastName = command.lastName, userName = command.userName, email = command.email)
                true
            }.with(schedulerProvider)

    override fun getProfile(): Single<AppProfile> =
            videoRemote.getProfile().map {
                // The server profile is converted and saved first, then read back through the
                // property so the returned value matches what was stored.
                appProfile = Translator.run { it.toAppProfile() }
                appProfile!!
            }.with(schedulerProvider)


    override fun updateProfile(command: UpdateProfileCommand): Single<Boolean> =
            videoRemote.updateProfile(command).map {
                // If no profile is stored yet, nothing is created and the stored profile stays
                // null, yet the call still reports true. Email is not touched: AppProfile holds it
                // as a val.
                appProfile = appProfile?.apply {
                    firstName = command.firstName
                    userName = command.userName
                    lastName = command.lastName
                }
                true
            }.with(schedulerProvider)

    /**
     * Only success or error is reported; nothing local changes.
     */
    override fun modifyPassword(command: ModifyPasswordCommand): Single<Boolean> = videoRemote.modifyPassword(command).map { true }.with(schedulerProvider)
    override fun getHomeBanner(): Single<ApiHomeBanner> = videoRemote.fetchHomeBanner().with(schedulerProvider)

    /**
     * Same default limit rule as fetchNews.
     */
    override fun getUserVideos(page: Int?, limit: Int?) = videoRemote.getUserVideos(page, limit ?: DEFAULT_LIMIT).with(schedulerProvider)
    override fun getLanguages() = videoRemote.getLanguages().with(schedulerProvider)
    override fun getTranslations(): Single<Boolean> {
        return videoRemote.getTranslations()
                .flatMap { translations ->
                    val dataDictionary = translations.translations.map {
                        // Placeholders are matched case-insensitively and turned into %s, so
                        // "Hello %%variable%%" is stored as "Hello %s" for use as a format string.
                        EntityDictionary(it.key, it.value.replace("%%variable%%", "%s", true))
                    }
                    // Runs inside flatMap, so an exception thrown by the DAO reaches the
                    // subscriber as an error instead of true.
                    dictionaryDao.addAll(dataDictionary)
                    Single.just(true)
                }.map { it }
                .with(schedulerProvider)
    }

    /**
     * Returned without the scheduler provider, so it runs on whatever scheduler the remote call
     * and subscriber use.
     */
    override fun checkApiVersion(): Single<Boolean> = videoRemote.checkApiVersion()

    companion object {

        // Used when news or user-video callers pass a null limit.
        const val DEFAULT_LIMIT = 5
        // Page forced by fetchLives.
        const val DEFAULT_PAGE = 1
    }
}
