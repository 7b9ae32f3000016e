/*
 * Checks where RemoteConfig takes its settings from. It uses the server's configuration when the
 * call succeeds and the bundled one when it fails. The served ads frequency is changed to tell the
 * two apart. ApiVersionTest checks that an app below the served minimum version gets NotUpToDate.
 */
package fr.teldezo.base.domain

import fr.teldezo.StubRule
import fr.teldezo.dataFile
import fr.teldezo.outdatedAppData
import fr.teldezo.awaitError
import fr.teldezo.waitFor
import fr.teldezo.base.data.VideoRepository
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.KoinContextHandler
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RemoteConfigTest {

    /** The served ads frequency (5, as bundled) becomes 4, so the served configuration is told apart. */
    @get:Rule
    val stubRule = StubRule(dataFile { it.replace("\"frequency\": 5", "\"frequency\": 4") })

    /**
     * Subscribes, then starts the fetch and runs the looper until a state arrives; single() fails
     * if more than one was emitted.
     */
    private fun fetch(): Pair<RemoteConfig, RemoteConfigState> {
        val remoteConfig = KoinContextHandler.get().get<RemoteConfig>()
        val states = remoteConfig.getObservable().test()
        remoteConfig.initRemoteConfig()
        waitFor { states.valueCount() > 0 }
        return remoteConfig to states.values().single()
    }

    @Test
    fun theServersConfigurationIsUsed() {
        val (remoteConfig, state) = fetch()
        assertEquals(RemoteConfigState.Success, state)
        assertEquals(4L, remoteConfig.getAdsInformation().videoImage.frequency)
    }

    @Test
    fun theBundledConfigurationIsUsedWhenTheCallFails() {
        // With the stub stopped, the fetch fails: the state is Fail, the frequency is back to the
        // bundled 5 and the home rows start with banner_area.
        stubRule.stub.stop()
        val (remoteConfig, state) = fetch()
        assertEquals(RemoteConfigState.Fail, state)
        val rows = remoteConfig.getHomeConfig().home
        assertEquals("banner_area", rows.first().type)
        assertEquals(5L, remoteConfig.getAdsInformation().videoImage.frequency)
    }
}

@RunWith(RobolectricTestRunner::class)
class ApiVersionTest {

    @get:Rule
    val stubRule = StubRule(outdatedAppData())

    @Test
    fun anOutdatedAppGetsNotUpToDate() {
        val repository = KoinContextHandler.get().get<VideoRepository>()
        // The served data requires version 9.0.0, above this app's, so checkApiVersion fails with
        // NotUpToDate.
        assertEquals(ServiceError.NotUpToDate, repository.checkApiVersion().awaitError())
    }
}
