/*
 * Opens the replay section's "see all" list for all channels, with data extended by dataWith. It
 * checks that scrolling past the end loads the second page exactly once. It also checks that the
 * date filter reloads the list and that the filter screen's erase button clears it.
 * openReplaysSeeAll is the shared starting point; the local filter helper runs one round trip
 * through FilterActivity.
 */
package fr.teldezo.cminchartres.lists

import android.app.Activity
import android.view.View
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import fr.teldezo.StubRule
import fr.teldezo.base.domain.filteredlist.filter.DateFilter
import fr.teldezo.cminchartres.R
import fr.teldezo.cminchartres.views.filteredlist.FilteredListFragment
import fr.teldezo.cminchartres.views.filteredlist.filter.FilterActivity
import fr.teldezo.cminchartres.views.viewpager.FragmentViewPager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Twelve more replays than the stand-in holds, older than its own: "see all" has two pages. */
@RunWith(RobolectricTestRunner::class)
class FilteredListTest {

    @get:Rule
    val stubRule = StubRule(dataWith(model = 203, count = 12, title = "Archive", firstDay = 300, step = 1))

    private fun openReplaysSeeAll(): Pair<FilteredListFragment, RecyclerView> {
        val main = startApp()
        main.findViewById<BottomNavigationView>(R.id.bottomnav_view).selectedItemId = R.id.replay
        val pager = main.awaitScreen<FragmentViewPager>()
        pager.page.mustReveal("Replays de Toutes les chaînes")
        pager.page.tapSeeAll("Replays de Toutes les chaînes")
        val list = main.awaitScreen<FilteredListFragment>()
        val items = list.requireView().findViewById<RecyclerView>(R.id.list)
        items.mustReveal("Le journal du jeudi")
        return list to items
    }

    @Test
    fun seeAllListsTheRowPageByPageAsTheUserScrolls() {
        val (_, items) = openReplaysSeeAll()
        // "Archive 12", the oldest copy, must not be reachable before the next page is loaded.
        assertFalse(items.reveal("Archive 12"))

        items.swipeAtTheEnd()
        items.mustReveal("Archive 12")
        // Exactly one: the next page must not be appended twice.
        assertEquals(1, items.countItems("Archive 12"))
    }

    @Test
    fun theDateFilterReloadsTheListAndRemoveClearsIt() {
        val (list, items) = openReplaysSeeAll()
        val main = list.requireActivity()
        // The filter action's view; it opens the filter screen when clicked and holds the badge
        // checked below.
        val badge = list.requireView().findViewById<Toolbar>(R.id.toolbar).menu.findItem(R.id.action_filter).actionView!!

        // Each call taps the badge, opens the FilterActivity it starts, and lets choose set the
        // filter. It then presses the filter button and hands the RESULT_OK intent back to the
        // main activity.
        fun filter(choose: FilterActivity.() -> Unit) {
            badge.performClick()
            val request = main.started(FilterActivity::class.java)
            val screen = open(FilterActivity::class.java, request)
            screen.choose()
            screen.findViewById<TextView>(R.id.filter_button).performClick()
            assertEquals(Activity.RESULT_OK, shadowOf(screen).resultCode)
            shadowOf(main).receiveResult(request, Activity.RESULT_OK, shadowOf(screen).resultIntent)
        }

        filter {
            val dates = window.decorView.find { it is Spinner } as Spinner
            // Index 2 of the date spinner must be "Moins d'une semaine" for the selection below to
            // mean that filter.
            assertEquals("Moins d'une semaine", (dates.adapter.getItem(2) as DateFilter).title)
            dates.setSelection(2)
            settle()
        }
        // Both conditions are polled together because the old list can stay shown while the
        // filtered one loads.
        assertTrue(awaitUntil { items.reveal("Rugby : finale régionale (droits réservés)") && !items.reveal("Handball : retour sur le déplacement") })
        assertEquals("1", badge.findViewById<TextView>(R.id.badge_textView).text.toString())

        filter { findViewById<TextView>(R.id.filter_erase).performClick() }
        items.mustReveal("Handball : retour sur le déplacement")
        // INVISIBLE keeps the badge's space while hiding it once no filter is set.
        assertEquals(View.INVISIBLE, badge.findViewById<TextView>(R.id.badge_textView).visibility)
    }
}
