/*
 * Checks that starting the app under Robolectric builds the Koin graph for its device. A phone
 * start and a television start both resolve VideoRepository to VideoRepositoryImpl. RemoteConfig
 * resolves to RemoteConfigImpl on a phone and to TvRemoteConfig on television.
 */
package fr.teldezo.base

import fr.teldezo.base.data.VideoRepository
import fr.teldezo.base.data.VideoRepositoryImpl
import fr.teldezo.base.domain.RemoteConfig
import fr.teldezo.base.domain.RemoteConfigImpl
import fr.teldezo.base.domain.TvRemoteConfig
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.KoinContextHandler
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
class CMINApplicationTest {

    @After
    fun tearDown() {
        // The tests read the graph through KoinContextHandler without starting Koin, so the app's
        // start builds it; stopping it here lets the next test's start build a new one.
        stopKoin()
    }

    @Test
    fun phoneStartLoadsTheAppGraph() {
        assertTrue(RuntimeEnvironment.getApplication() is CMINApplication)
        val koin = KoinContextHandler.get()
        assertTrue(koin.get<VideoRepository>() is VideoRepositoryImpl)
        assertTrue(koin.get<RemoteConfig>() is RemoteConfigImpl)
    }

    @Test
    @Config(qualifiers = "television")
    fun televisionStartLoadsTheTvGraph() {
        assertTrue(RuntimeEnvironment.getApplication() is CMINApplication)
        val koin = KoinContextHandler.get()
        assertTrue(koin.get<VideoRepository>() is VideoRepositoryImpl)
        assertTrue(koin.get<RemoteConfig>() is TvRemoteConfig)
    }
}
