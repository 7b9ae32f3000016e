/*
 * Opens "see all" on the home screen's "Directs à venir" row and checks the paged grid it shows
 * inside a FragmentViewPager. The first page holds the existing lives but not the sixteenth added
 * concert. After scrolling past the end, the next page adds that concert exactly once, and a live
 * from another channel never appears.
 */
package fr.teldezo.cminchartres.lists

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import fr.teldezo.StubRule
import fr.teldezo.cminchartres.R
import fr.teldezo.cminchartres.views.home.HomeFragment
import fr.teldezo.cminchartres.views.viewpager.FragmentViewPager
import fr.teldezo.cminchartres.views.viewpager.preconfiguredfragment.PreconfiguredGridListFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Sixteen more upcoming lives than the stand-in holds, later than its own: the grid has two pages. */
@RunWith(RobolectricTestRunner::class)
class UpcomingLivesGridTest {

    @get:Rule
    val stubRule = StubRule(dataWith(model = 105, count = 16, title = "Concert", firstDay = -30, step = -1))

    @Test
    fun upcomingLivesSeeAllShowsAPagedGridPerChannel() {
        val main = startApp()
        val home = main.awaitScreen<HomeFragment>()
        val rows = home.requireView().findViewById<RecyclerView>(R.id.home_list)
        rows.mustReveal("Directs à venir")
        rows.tapSeeAll("Directs à venir")

        val pager = main.awaitScreen<FragmentViewPager>()
        val tabs = pager.requireView().findViewById<TabLayout>(R.id.tabLayout)
        assertTrue(awaitUntil { tabs.tabCount == 4 })
        // single() requires exactly one grid fragment among the pager's created pages.
        val grid = pager.childFragmentManager.fragments.filterIsInstance<PreconfiguredGridListFragment>().single()
        val items = grid.requireView().findViewById<RecyclerView>(R.id.static_list)
        items.mustReveal("Conseil municipal")
        assertTrue(items.reveal("Handball : match de championnat"))
        assertFalse(items.reveal("Concert 16"))

        items.swipeAtTheEnd()
        // The next page is asked for and answered, the answer not shown yet, when the user flings again.
        Thread.sleep(500)
        items.smoothScrollBy(0, items.height)
        Thread.sleep(500)
        items.mustReveal("Concert 16")
        assertEquals(1, items.countItems("Concert 16"))
        // Not in this tab's grid, even after the extra page is appended.
        assertFalse(items.reveal("Basket : Chartres reçoit Orléans"))
    }
}
