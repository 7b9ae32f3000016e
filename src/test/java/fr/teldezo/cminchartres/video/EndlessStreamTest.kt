/*
 * Opens VideoActivity with neither a video nor an id and checks that the round-the-clock live
 * stream plays alone, with its description shown and its title hidden.
 */
package fr.teldezo.cminchartres.video

import fr.teldezo.StubRule
import fr.teldezo.cminchartres.R
import fr.teldezo.cminchartres.views.video.videoActivityIntent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class EndlessStreamTest {

    @get:Rule
    val stubRule = StubRule()

    @Test
    fun theEndlessStreamPlaysWhenNoVideoIsGiven() {
        // No video and no id: VideoFragment reads videoID -1 and asks TvViewModel.getTV
        val activity = openVideo(app.videoActivityIntent())

        activity.waitForSources(1)
        // single() fails if a preroll came before the stream.
        assertEquals("/media/live/501.m3u8", activity.sources.single().uri.path)
        assertEquals("La chaîne en continu, jour et nuit.", activity.text(R.id.video_description))
        assertTrue(!activity.shown(R.id.video_title))
    }
}
