/*
 * Robolectric tests on a television configuration for search. The home's search orb opens the
 * search screen, where a keyword brings one matching card whose selection opens video 102's
 * details. An unknown word gives an empty row headed Aucun résultat, and clearing the query
 * empties the results so the same word can be searched again. A second test makes the app outdated
 * before the search screen starts and checks that a query leads to the update screen.
 */
package fr.teldezo.cmin.search

import fr.teldezo.StubRule
import fr.teldezo.base.domain.video.Video
import fr.teldezo.cmin.cardTitles
import fr.teldezo.cmin.listRows
import fr.teldezo.cmin.opens
import fr.teldezo.cmin.select
import fr.teldezo.cmin.startScreen
import fr.teldezo.cmin.startsUpdateScreen
import fr.teldezo.cmin.tvHome
import fr.teldezo.cmin.ui.views.details.VideoDetailsActivity
import fr.teldezo.cmin.ui.views.search.SearchActivity
import fr.teldezo.cmin.ui.views.search.SearchFragment
import fr.teldezo.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "television")
class TvSearchTest {

    @get:Rule
    val stubRule = StubRule()

    @Test
    fun theSearchOrbSearchesByKeyword() {
        val home = tvHome()
        home.titleViewAdapter.searchAffordanceView.performClick()
        val search = shadowOf(home.requireActivity()).nextStartedActivity.opens<SearchFragment>(SearchActivity::class.java)

        // The second argument false sets the query text without submitting it, so the results must
        // come from the text changing.
        search.setSearchQuery("orleans", false)
        // Waits for a first row holding exactly one card; the single() call after it also requires
        // that there is no other row.
        assertTrue(waitFor { search.rowsSupportFragment.adapter.listRows().firstOrNull()?.adapter?.size() == 1 })
        val results = search.rowsSupportFragment.adapter.listRows().single()
        assertEquals(listOf("Basket : Chartres reçoit Orléans"), results.cardTitles(search))
        // Selecting card 0 of row 0 returns the intent that the selection asked for.
        val details = search.rowsSupportFragment.select(0, 0)
        assertEquals(VideoDetailsActivity::class.java.name, details?.component?.className)
        assertEquals("102", details!!.getParcelableExtra<Video>(VideoDetailsActivity.VIDEO)!!.id)

        search.setSearchQuery("zzzz", false)
        assertTrue(waitFor { search.rowsSupportFragment.adapter.listRows().firstOrNull()?.headerItem?.name == "Aucun résultat" })
        // The no-result row is present but holds no cards.
        assertEquals(0, search.rowsSupportFragment.adapter.listRows().single().adapter.size())

        // Clearing the box, then typing the same keyword again, searches it again
        search.setSearchQuery("", false)
        // An empty query leaves no row at all, not even the no-result row.
        assertTrue(waitFor { search.rowsSupportFragment.adapter.size() == 0 })
        // The same word as before; a new search can only be seen here because the empty query
        // cleared the results in between.
        search.setSearchQuery("zzzz", false)
        assertTrue(waitFor { search.rowsSupportFragment.adapter.listRows().firstOrNull()?.headerItem?.name == "Aucun résultat" })
    }

    @Test
    fun searchingWithAnOutdatedAppOpensTheUpdateScreen() {
        // The app is outdated before the screen starts, so its first search request gets the
        // outdated answer.
        stubRule.outdateApp()
        val search = startScreen<SearchFragment>(SearchActivity::class.java)
        search.setSearchQuery("orleans", false)
        search.startsUpdateScreen()
    }
}
