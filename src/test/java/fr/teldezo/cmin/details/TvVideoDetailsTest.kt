/*
 * Drives the TV details screen, which is opened from a card in the home's Replays row. The screen
 * shows a Vidéos associées row and an overview row with one watch action. For video 201, watch
 * starts VideoPlayerActivity with that video. For video 208, it starts nothing and shows the
 * unavailable dialog. When the app is outdated, opening the details starts the update screen.
 */
package fr.teldezo.cmin.details

import android.widget.TextView
import androidx.leanback.widget.HorizontalGridView
import fr.teldezo.StubRule
import fr.teldezo.base.domain.video.Video
import fr.teldezo.cmin.R
import fr.teldezo.cmin.cardTitles
import fr.teldezo.cmin.click
import fr.teldezo.cmin.opens
import fr.teldezo.cmin.rowsOf
import fr.teldezo.cmin.startsUpdateScreen
import fr.teldezo.cmin.tvHome
import fr.teldezo.cmin.ui.views.details.VideoDetailsActivity
import fr.teldezo.cmin.ui.views.details.VideoDetailsFragment
import fr.teldezo.cmin.ui.views.player.VideoPlayerActivity
import fr.teldezo.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "television")
class TvVideoDetailsTest {

    @get:Rule
    val stubRule = StubRule()

    /**
     * Clicks the Video with this id in the home's Replays row and opens the started intent,
     * asserting that it targets VideoDetailsActivity.
     */
    private fun details(id: String): VideoDetailsFragment = tvHome().rowsSupportFragment
        .click("Replays") { (it as? Video)?.id == id }
        .opens(VideoDetailsActivity::class.java)

    /** Presses the overview row's watch action. */
    private fun VideoDetailsFragment.watch() {
        // Waits until the overview actions hold their single watch action, then clicks it.
        assertTrue(waitFor { requireView().findViewById<HorizontalGridView>(R.id.details_overview_actions)?.childCount == 1 })
        requireView().findViewById<HorizontalGridView>(R.id.details_overview_actions).getChildAt(0).performClick()
    }

    @Test
    fun detailsShowTheRelatedRowAndWatchStartsThePlayer() {
        val details = details("201")
        // The details hold just one list row, the related videos.
        val related = rowsOf(1) { details.adapter }.single()
        assertEquals("Vidéos associées", related.headerItem.name)
        assertEquals("Reportage : le marché du samedi", related.cardTitles(details).first())
        details.watch()
        val player = shadowOf(details.requireActivity()).nextStartedActivity
        assertEquals(VideoPlayerActivity::class.java.name, player?.component?.className)
        // The player's intent carries the same video under VideoDetailsActivity.VIDEO.
        assertEquals("201", player.getParcelableExtra<Video>(VideoDetailsActivity.VIDEO)!!.id)
    }

    @Test
    fun detailsOfAnOutdatedAppOpenTheUpdateScreen() {
        // The intent is taken before the stub serves outdated data, so only the details screen's
        // own loading gets the 415.
        val intent = tvHome().rowsSupportFragment.click("Replays") { (it as? Video)?.id == "201" }
        stubRule.outdateApp()
        intent.opens<VideoDetailsFragment>(VideoDetailsActivity::class.java).startsUpdateScreen()
    }

    @Test
    fun aVideoWithNoUrlShowsTheForbiddenDialog() {
        val details = details("208")
        details.watch()
        // For video 208, watch starts no activity; the latest dialog shows the unavailable message
        // instead.
        assertNull(shadowOf(details.requireActivity()).nextStartedActivity)
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals("Cette vidéo n'est pas disponible.", dialog.findViewById<TextView>(android.R.id.message).text.toString())
    }
}
