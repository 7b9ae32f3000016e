/*
 * Helpers for the video screen tests. They get the running application and the repository of the
 * Koin context, build and show VideoActivity from an intent, and read what its player was prepared
 * with and what its views show.
 */
package fr.teldezo.cminchartres.video

import android.content.Intent
import android.view.View
import android.widget.TextView
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Timeline
import com.google.android.exoplayer2.ui.PlayerView
import fr.teldezo.base.CMINApplication
import fr.teldezo.base.data.VideoRepository
import fr.teldezo.cminchartres.R
import fr.teldezo.cminchartres.views.video.VideoActivity
import fr.teldezo.waitFor
import org.junit.Assert.assertTrue
import org.koin.core.context.KoinContextHandler
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment

/* Shared by the phone video screen tests. */

val app get() = RuntimeEnvironment.getApplication() as CMINApplication

/**
 * Looked up on each access, so it always comes from the Koin context current at that moment.
 */
val repository get() = KoinContextHandler.get().get<VideoRepository>()

fun openVideo(intent: Intent): VideoActivity =
    Robolectric.buildActivity(VideoActivity::class.java, intent).setup().get()

/** What the player was prepared with: one entry per window, in play order. */
val VideoActivity.sources: List<MediaItem.PlaybackProperties>
    get() = findViewById<PlayerView>(R.id.player_view).player!!.currentTimeline.let { timeline ->
        (0 until timeline.windowCount).map { timeline.getWindow(it, Timeline.Window()).mediaItem.playbackProperties!! }
    }

/**
 * Fails the test when waitFor gives up before the player has exactly count windows.
 */
fun VideoActivity.waitForSources(count: Int) = assertTrue(waitFor { sources.size == count })

fun VideoActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

/**
 * Only VISIBLE counts: INVISIBLE and GONE both give false, and parents' visibility is not checked.
 */
fun VideoActivity.shown(id: Int) = findViewById<View>(id).visibility == View.VISIBLE
