/*
 * Robolectric tests on a television configuration for the paged grid of a channel's replays. Each
 * test goes from the home screen to the Chartres Live TV channel, picks the Replays row's see-all
 * item, and starts the grid activity that the click asked for. One test checks that a first page
 * of 10 items grows to 15 once the selection reaches position 8. The other makes the app outdated
 * between the click and the start, so the grid's first load leads to the update screen.
 */
package fr.teldezo.cmin.grid

import androidx.leanback.widget.VerticalGridView
import fr.teldezo.StubRule
import fr.teldezo.base.domain.channel.Channel
import fr.teldezo.cmin.R
import fr.teldezo.cmin.click
import fr.teldezo.dataFile
import fr.teldezo.cmin.opens
import fr.teldezo.cmin.shownRows
import fr.teldezo.cmin.startsUpdateScreen
import fr.teldezo.cmin.tvHome
import fr.teldezo.cmin.ui.components.presenter.SeeAllPresenter
import fr.teldezo.cmin.ui.views.channel.ChannelActivity
import fr.teldezo.cmin.ui.views.channel.ChannelFragment
import fr.teldezo.cmin.ui.views.grid.GridActivity
import fr.teldezo.cmin.ui.views.grid.GridFragment
import fr.teldezo.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "television")
class TvGridTest {

    /** Channel 1 gets 12 more replays: 15 in all, two pages of 10. */
    @get:Rule
    val stubRule = StubRule(dataFile { data ->
        val replay = data.lines().first { it.contains("{\"id\": 205,") }
        // The 12 copies are put before replay 205 with ids 901 to 912 and dates now-61d to
        // now-72d; for n = 1 the copied line gets id 901 and now-61d.
        data.replaceFirst(replay, (1..12).joinToString("\n") { n ->
            replay.replace("\"id\": 205", "\"id\": ${900 + n}").replace("\"now-20d\"", "\"now-${60 + n}d\"")
        } + "\n" + replay)
    })

    /**
     * Shared path to the channel screen; shownRows(4) is called on it before it is returned, so
     * each test clicks into a screen already past that check.
     */
    private fun openChannel(): ChannelFragment = tvHome().rowsSupportFragment
        .click("Chaînes") { (it as Channel).name == "Chartres Live TV" }
        .opens<ChannelFragment>(ChannelActivity::class.java).also { it.shownRows(4) }

    @Test
    fun theGridLoadsTheNextPageAsTheSelectionNearsTheEnd() {
        val channel = openChannel()
        val grid = channel.rowsSupportFragment.click("Replays") { it is SeeAllPresenter }
            .opens<GridFragment>(GridActivity::class.java)
        assertEquals("Chartres Live TV", grid.title)
        assertTrue(waitFor { grid.getAdapter()?.size() == 10 })
        // Waits until the first card is on screen, so the grid's views exist before the selection
        // moves.
        assertTrue(waitFor { grid.requireView().findViewById<VerticalGridView>(R.id.browse_grid)?.getChildAt(0)?.isShown == true })
        // Position 8 of 10 is near the end of the loaded page, which must bring the second page
        // with the 5 remaining replays (10 + 5 = 15).
        grid.setSelectedPosition(8)
        assertTrue(waitFor { grid.getAdapter().size() == 15 })
    }

    @Test
    fun theGridOfAnOutdatedAppOpensTheUpdateScreen() {
        val channel = openChannel()
        val intent = channel.rowsSupportFragment.click("Replays") { it is SeeAllPresenter }
        // The app is outdated after the click built the intent but before the grid starts, so only
        // the grid's own request gets the outdated answer.
        stubRule.outdateApp()
        intent.opens<GridFragment>(GridActivity::class.java).startsUpdateScreen()
    }
}
