/*
 * Runs the VideoRepository from the app's Koin graph against the stub server that StubRule starts.
 * The tests cover stored translations, ads mixed into video pages, filters and paging sent to the
 * server, and the refresh of an expired access token.
 */
package fr.teldezo.base.data

import fr.teldezo.StubRule
import fr.teldezo.await
import fr.teldezo.awaitError
import fr.teldezo.base.domain.ServiceError
import fr.teldezo.base.domain.command.OauthCommand
import fr.teldezo.base.domain.command.VideoCommand
import fr.teldezo.base.domain.command.VideoQueryMap
import fr.teldezo.base.domain.config.ApiAds
import fr.teldezo.base.domain.config.ApiConfig
import fr.teldezo.base.domain.security.Oauth
import fr.teldezo.extensions.getString
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.KoinContextHandler
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class VideoRepositoryTest {

    @get:Rule
    val stubRule = StubRule()

    /**
     * Resolved on first use inside a test, after StubRule has started the stub and set
     * api.base.url.
     */
    private val repository by lazy { KoinContextHandler.get().get<VideoRepository>() }

    @Test
    fun translationsAreStoredAndReadBackWithTheirFallbacks() {
        // Once the translations are stored, a served key gives its text, app_name gives "CMIN
        // Chartres" and an unknown key comes back as itself.
        assertTrue(repository.getTranslations().await())
        val context = RuntimeEnvironment.getApplication()
        assertEquals("Directs à venir : %s", context.getString("category_incoming_live"))
        assertEquals("CMIN Chartres", context.getString("app_name"))
        assertEquals("no_such_key", context.getString("no_such_key"))
    }

    @Test
    fun videoListsMixInPartnerContent() {
        val page = repository.fetchLastReplay(VideoCommand.Replay(VideoQueryMap(page = 1))).await()
        // With the stub's configuration, page 1 holds 7 items: ads at indices 1 and 6 and 5
        // replays, each ad having a type that begins with ad_.
        assertEquals(listOf(1, 6), page.items.indices.filter { page.items[it].type.startsWith("ad_") })
        assertEquals(5, page.items.count { it.type == "replay" })
    }

    @Test
    fun withFrequencyOneAnAdFollowsEveryItemOnEveryPage() {
        // Stores a Config whose ApiAds starts with 1, so with limit 2 page 1 reads replay, ad,
        // replay, ad.
        KoinContextHandler.get().get<Preferences>()[Config] = ApiConfig(emptyList(), ApiAds(1, 0, 0, 0))
        val command = VideoCommand.Replay(VideoQueryMap(limit = 2, page = 1))
        val first = repository.fetchLastReplay(command).await().items.map { it.type.startsWith("ad_") }
        val second = repository.fetchLastReplay(command.copy(map = command.map.copy(page = 2))).await().items
        assertEquals(listOf(false, true, false, true), first)
        // Page 2 still holds both requested replays: the ads are added on top of the limit and
        // take none of its places.
        assertEquals(2, second.count { it.type == "replay" })
    }

    @Test
    fun videoFiltersAndPagesReachTheServer() {
        val command = VideoCommand.Replay(VideoQueryMap(channel = 1, limit = 2, page = 1))
        // Unlike the calls above, these pass false, and every item checked below is a replay, so
        // the counts come from the server alone.
        val first = repository.fetchLastReplay(command, false).await()
        val second = repository.fetchLastReplay(command.copy(map = command.map.copy(page = 2)), false).await()
        // Channel 1 gives 2 replays on page 1 and 1 on page 2, and no id appears on both pages.
        assertEquals(listOf(2, 1), listOf(first.items.size, second.items.size))
        assertTrue((first.items + second.items).all { it.type == "replay" && it.channel?.id == 1 })
        assertTrue(first.items.map { it.id }.intersect(second.items.map { it.id }).isEmpty())

        // ReplayAndVideo brings both video and replay items, each one filtered to category 32.
        val category = repository.fetchVideoAndReplay(VideoCommand.ReplayAndVideo(VideoQueryMap(category = 32)), false).await()
        assertEquals(setOf("video", "replay"), category.items.map { it.type }.toSet())
        assertTrue(category.items.all { it.category?.id == 32 })
    }

    @Test
    fun anExpiredAccessTokenIsRefreshedOnceAndTheCallRetried() {
        repository.connect(OauthCommand(username = "demo@example.org", password = "demo1234")).await()
        val preferences = KoinContextHandler.get().get<Preferences>()
        val before = preferences.get<Oauth>(Auth)!!.accessToken
        // The stub now rejects the stored access token, so getProfile succeeds only by refreshing
        // it and retrying the call.
        stubRule.stub.expireAccessTokens()

        assertEquals("demo@example.org", repository.getProfile().await().email)
        assertNotEquals(before, preferences.get<Oauth>(Auth)!!.accessToken)
    }

    @Test
    fun aRejectedRefreshClearsTheSession() {
        repository.connect(OauthCommand(username = "demo@example.org", password = "demo1234")).await()
        val preferences = KoinContextHandler.get().get<Preferences>()
        // The stub will not accept this refresh token, so the refresh fails, getProfile ends in
        // AuthenticationError and the user is signed out.
        preferences[Auth] = preferences.get<Oauth>(Auth)!!.copy(refreshToken = "revoked")
        stubRule.stub.expireAccessTokens()

        assertEquals(ServiceError.AuthenticationError, repository.getProfile().awaitError())
        assertTrue(!repository.isUserConnected())
    }
}
