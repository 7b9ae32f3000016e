package fr.teldezo.base.domain

import fr.teldezo.StubRule
import fr.teldezo.outdatedAppData
import fr.teldezo.awaitError
import fr.teldezo.waitFor
import fr.teldezo.base.data.VideoRepository
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.KoinContextHandler
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RemoteConfigTest {

    @get:Rule
    val stubRule = StubRule()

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
        assertTrue(remoteConfig.getHomeConfig().home.any { it.type == "category_area" && it.subtype_id == 32 })
    }

    @Test
    fun theBundledConfigurationIsUsedWhenTheCallFails() {
        stubRule.stub.stop()
        val (remoteConfig, state) = fetch()
        assertEquals(RemoteConfigState.Fail, state)
        val rows = remoteConfig.getHomeConfig().home
        assertEquals("banner_area", rows.first().type)
        assertTrue(rows.none { it.type == "category_area" })
    }
}

@RunWith(RobolectricTestRunner::class)
class ApiVersionTest {

    @get:Rule
    val stubRule = StubRule(outdatedAppData())

    @Test
    fun anOutdatedAppGetsNotUpToDate() {
        val repository = KoinContextHandler.get().get<VideoRepository>()
        assertEquals(ServiceError.NotUpToDate, repository.checkApiVersion().awaitError())
    }
}
