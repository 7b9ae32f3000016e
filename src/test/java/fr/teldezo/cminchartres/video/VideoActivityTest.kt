/*
 * Drives VideoActivity through its cases. A video passed in plays its preroll before itself, and
 * back finishes the screen. A video given by id is fetched and shown. A video without a stream
 * shows the forbidden message, while an unknown id raises a dialog whose button closes the screen.
 * An upcoming live shows a countdown instead of playing. A failing stream is reported as a player
 * error, and stopping and restarting the screen removes and restores the accelerometer listener
 * and loads the stream again.
 */
package fr.teldezo.cminchartres.video

import android.content.DialogInterface
import android.hardware.Sensor
import android.hardware.SensorManager
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.google.android.exoplayer2.ui.PlayerView
import fr.teldezo.StubRule
import fr.teldezo.await
import fr.teldezo.cminchartres.R
import fr.teldezo.cminchartres.lists.awaitUntil
import fr.teldezo.cminchartres.views.video.VideoActivity
import fr.teldezo.cminchartres.views.video.loading.PlayerLoadingFragment
import fr.teldezo.cminchartres.views.video.videoActivityIntent
import fr.teldezo.mediaplayer.MediaPlayerFragmentEmbedder
import fr.teldezo.mediaplayer.PlayerState
import fr.teldezo.mediaplayer.data.VideoType
import fr.teldezo.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowSensor

@RunWith(RobolectricTestRunner::class)
class VideoActivityTest {

    @get:Rule
    val stubRule = StubRule()

    @Test
    fun aVideoPassedInPlaysItsPrerollsFirstThenItsVideoAndBackLeaves() {
        val video = repository.fetchVideoById(201).await()
        val activity = openVideo(app.videoActivityIntent(video))

        activity.waitForSources(2)
        // sources follows the timeline's window order, so the preroll comes first. Only the
        // preroll carries a VideoType.Preroll tag, holding the sponsor name.
        val (preroll, main) = activity.sources
        assertEquals("/media/prerolls/sponsor_a.m3u8", preroll.uri.path)
        assertEquals("Crédit Régional", (preroll.tag as VideoType.Preroll).name)
        assertEquals("/media/vod/201.m3u8", main.uri.path)
        assertNull(main.tag)
        val fragment = activity.supportFragmentManager.findFragmentByTag(VideoActivity.TAG)!!
        // The loading fragment sits in the player fragment's child manager, not the activity's.
        assertTrue(fragment.childFragmentManager.findFragmentById(R.id.video_loading_frame) is PlayerLoadingFragment)
        assertTrue(!activity.shown(R.id.forbidden_video))

        activity.onBackPressed()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun aVideoOpenedByIdIsLoadedFromTheServer() {
        val activity = openVideo(app.videoActivityIntent(videoId = 202))

        activity.waitForSources(2)
        assertEquals(listOf("/media/prerolls/sponsor_b.m3u8", "/media/vod/202.m3u8"), activity.sources.map { it.uri.path })
        assertEquals("Basket : le résumé de la victoire", activity.text(R.id.video_title))
    }

    @Test
    fun aVideoWithoutStreamShowsTheForbiddenMessageAndAnUnknownOneAnError() {
        val forbidden = openVideo(app.videoActivityIntent(videoId = 208))
        assertTrue(waitFor { forbidden.shown(R.id.forbidden_video) })
        assertEquals("Cette vidéo n'est pas disponible.", forbidden.text(R.id.forbidden_video))
        // sources calls player!!, so this also requires a player to be set on the forbidden
        // screen, with zero windows.
        assertEquals(0, forbidden.sources.size)

        val unknown = openVideo(app.videoActivityIntent(videoId = 999))
        assertTrue(waitFor { ShadowDialog.getLatestDialog()?.isShowing == true })
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("Ce contenu n'est plus disponible.", dialog.findViewById<TextView>(android.R.id.message)!!.text.toString())
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // The result of waitFor is not checked here; the assertion below reports a screen that
        // never finished.
        waitFor { unknown.isFinishing }
        assertTrue(unknown.isFinishing)
    }

    @Test
    fun anUpcomingLiveShowsACountdownInsteadOfPlaying() {
        val activity = openVideo(app.videoActivityIntent(videoId = 103))

        assertTrue(waitFor { activity.shown(R.id.timer_incoming_live) })
        val countdown = activity.text(R.id.timer_incoming_live)
        // Only the minutes' last digit and the seconds may vary: 1d 23:57:08 matches, 1d 23:49:59
        // does not.
        assertTrue(countdown, countdown.matches(Regex("1d 23:5\\d:\\d\\d")))
        assertEquals(0, activity.sources.size)
    }

    @Test
    fun aStreamThatFailsIsReportedAndComingBackToTheScreenLoadsItAgain() {
        // The stand-in serves no media: every stream answers 404, which the player retries a few
        // seconds before it fails.
        val sensors = shadowOf(app.getSystemService(SensorManager::class.java))
        // The accelerometer is added before the screen starts, so the listener counts below can
        // show the screen registering one.
        sensors.addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER))
        // A controller is kept, rather than using openVideo, so the lifecycle can be stepped by
        // hand.
        val controller = Robolectric.buildActivity(VideoActivity::class.java, app.videoActivityIntent(videoId = 202)).setup()
        val activity = controller.get()
        val model = (activity.supportFragmentManager.findFragmentByTag(VideoActivity.TAG) as MediaPlayerFragmentEmbedder).mediaPlayerViewModel
        // A lambda, so each call reads the view's current player rather than one captured before
        // the reload.
        val player = { activity.findViewById<PlayerView>(R.id.player_view).player!! }
        assertTrue(awaitUntil { model.getMediaPlayerState().value?.mediaState is PlayerState.PlayerError })
        // Kept so that the error after the restart can be told from this one by identity.
        val error = player().playerError!!
        assertEquals(1, sensors.listeners.size)

        // Stopping the screen must unregister its sensor listener.
        controller.pause().stop()
        assertEquals(0, sensors.listeners.size)
        // Coming back must register it again and load the stream anew, which fails again with a
        // different error object.
        controller.restart().resume()
        assertEquals(1, sensors.listeners.size)
        assertTrue(awaitUntil { player().playerError.let { it != null && it !== error } })
    }
}
