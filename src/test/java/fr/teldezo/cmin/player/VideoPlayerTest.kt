/*
 * Robolectric tests on a television configuration for the video player. Analytics are replaced
 * through Koin by dynamic proxies that write each call into a list; the tests then drive the
 * player screen and read its private fields and methods by reflection. The first test follows
 * video 202 from the details screen's watch action, through a preroll that cannot be skipped, to
 * the video itself and the screen finishing, with a single videoComplete event. The second starts
 * the endless stream 501, stops and restarts the screen, and checks that playback survives and
 * duration events go on while videoStart is sent once.
 */
package fr.teldezo.cmin.player

import android.content.Intent
import android.view.ViewGroup
import androidx.leanback.media.PlaybackTransportControlGlue
import androidx.leanback.widget.PlaybackControlsRow
import com.google.android.exoplayer2.SimpleExoPlayer
import fr.teldezo.StubRule
import fr.teldezo.await
import fr.teldezo.base.analytics.AnalyticsProvider
import fr.teldezo.base.analytics.EventAnalytics
import fr.teldezo.base.analytics.ScreenAnalytics
import fr.teldezo.base.data.VideoRepository
import fr.teldezo.cmin.R
import fr.teldezo.cmin.ui.views.details.VideoDetailsActivity
import fr.teldezo.cmin.ui.views.player.VideoPlayerActivity
import fr.teldezo.cmin.ui.views.player.VideoPlayerFragment
import fr.teldezo.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.KoinContextHandler
import org.koin.core.context.loadKoinModules
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.lang.reflect.Proxy

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "television")
class VideoPlayerTest {

    @get:Rule
    val stubRule = StubRule()

    /** The analytics calls the app makes, as "name arg1 arg2 ..." (Firebase is not reachable here). */
    private val analytics = mutableListOf<String>()

    /**
     * Implements interface T with java.lang.reflect.Proxy: each call is recorded as its method
     * name followed by its String arguments only. For example, a call foo("a", 3, "b") is recorded
     * as "foo a b"; arguments of other types are dropped.
     */
    private inline fun <reified T> recorder(): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, args ->
            analytics += (listOf(method.name) + args.orEmpty().filterIsInstance<String>()).joinToString(" ")
            // The handler returns null for every method, which fits methods returning Unit or an
            // object.
            null
        } as T

    /**
     * Reads a private field of the fragment by name through reflection; the cast to T is
     * unchecked, so a wrong type only fails where the value is used.
     */
    private fun <T> VideoPlayerFragment.field(name: String): T =
        VideoPlayerFragment::class.java.getDeclaredField(name).apply { isAccessible = true }.get(this) as T

    @Test
    fun watchPlaysThePrerollsThenTheVideoAndFinishes() {
        // override = true lets this single AnalyticsProvider replace the one the app's modules
        // declare, before any screen asks for it.
        loadKoinModules(module(override = true) { single { AnalyticsProvider(recorder<ScreenAnalytics>(), recorder<EventAnalytics>()) } })
        // The video is fetched through the repository, as the app does, and await blocks until the
        // result is there.
        val video = KoinContextHandler.get().get<VideoRepository>().fetchVideoById(202).await()
        val details = Robolectric.buildActivity(
            VideoDetailsActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), VideoDetailsActivity::class.java).putExtra(VideoDetailsActivity.VIDEO, video)
        ).setup().get()

        // The details screen's watch action
        assertTrue(waitFor { (details.findViewById<ViewGroup>(R.id.details_overview_actions)?.childCount ?: 0) > 0 })
        // The first child of the overview's actions is the watch action; its click only records
        // the started intent, which is read next.
        details.findViewById<ViewGroup>(R.id.details_overview_actions).getChildAt(0).performClick()
        val watch = shadowOf(details).nextStartedActivity
        assertEquals(VideoPlayerActivity::class.java.name, watch.component!!.className)

        // The recorded intent is started by hand, as Robolectric only records the activities an
        // activity asks to start.
        val activity = Robolectric.buildActivity(VideoPlayerActivity::class.java, watch).setup().get()
        val fragment = activity.supportFragmentManager.findFragmentById(R.id.tv_player_fragment) as VideoPlayerFragment
        val player = fragment.field<SimpleExoPlayer>("player")
        val glue = fragment.field<PlaybackTransportControlGlue<*>>("playerGlue")
        // Reads the path of the media item the player holds now, to tell a preroll from the video.
        val playing = { player.currentMediaItem!!.playbackProperties!!.uri.path }
        assertEquals("/media/prerolls/sponsor_b.m3u8", playing())
        // Recorded by the proxy as the method name, then the String arguments: id, type and title.
        assertTrue(analytics.contains("player 202 replay Basket : le résumé de la victoire"))

        // A preroll cannot be skipped forward; rewind and fast-forward frame the play/pause control
        glue.next()
        // glue.next() asked to skip forward; the same preroll path after it shows the skip was
        // refused.
        assertEquals("/media/prerolls/sponsor_b.m3u8", playing())
        val actions = glue.controlsRow.primaryActionsAdapter
        assertTrue(actions.get(0) is PlaybackControlsRow.RewindAction)
        // Rewind comes first and fast-forward last among the primary actions, with the play/pause
        // control between them.
        assertTrue(actions.get(actions.size() - 1) is PlaybackControlsRow.FastForwardAction)

        // The end of the preroll starts the video; the end of the video completes it and leaves
        val adapter = glue.playerAdapter
        // The end of playback is simulated by calling the adapter's callback directly; this first
        // call ends the preroll.
        adapter.callback.onPlayCompleted(adapter)
        // The switch to the video's item may take more than one looper turn, so it is awaited
        // before the assertion.
        waitFor { player.currentMediaItem?.playbackProperties?.uri?.path == "/media/vod/202.m3u8" }
        assertEquals("/media/vod/202.m3u8", playing())
        assertTrue(!activity.isFinishing)
        // The second completion ends the video itself, which must finish the activity.
        adapter.callback.onPlayCompleted(adapter)
        assertTrue(activity.isFinishing)
        // Exactly one videoComplete event was sent, for the video and not for the preroll, with
        // hls as its last String argument.
        assertEquals(listOf("videoComplete 202 Basket : le résumé de la victoire hls"), analytics.filter { it.startsWith("videoComplete") })
    }

    @Test
    fun theEndlessStreamGoesOnAfterTheScreenStopsAndStartsAgain() {
        loadKoinModules(module(override = true) { single { AnalyticsProvider(recorder<ScreenAnalytics>(), recorder<EventAnalytics>()) } })
        val video = KoinContextHandler.get().get<VideoRepository>().fetchVideoById(501).await()
        val screen = Robolectric.buildActivity(VideoPlayerActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), VideoPlayerActivity::class.java).putExtra("video", video)).setup()
        val fragment = screen.get().supportFragmentManager.findFragmentById(R.id.tv_player_fragment) as VideoPlayerFragment
        // What the player's ready-and-playing state runs: the duration timer, which sends videoStart first
        val playing = VideoPlayerFragment::class.java.getDeclaredMethod("startTimer").apply { isAccessible = true }
        // Counts recorded events of that name whose first String argument is 501; the trailing
        // space keeps ids such as 5010 out.
        val sent = { name: String -> analytics.count { it.startsWith("$name 501 ") } }
        // startTimer is private, so it is called through reflection, once now and once after the
        // restart.
        playing.invoke(fragment)
        assertTrue(waitFor { sent("video2424Duration") == 1 })

        // Away from the app and back: the player can still play, and playing again goes on counting
        screen.pause().stop().restart().start().resume()
        val playbackThread = fragment.field<SimpleExoPlayer>("player").playbackLooper.thread
        // Waits up to 200 ms for the playback thread to end; finding it still alive afterwards
        // shows the stop did not release the player.
        playbackThread.join(200)
        assertTrue(playbackThread.isAlive)
        playing.invoke(fragment)
        assertTrue(waitFor { sent("video2424Duration") == 2 })
        // The duration event was counted a second time, but videoStart was sent only once across
        // both plays.
        assertEquals(1, sent("videoStart"))
    }
}
