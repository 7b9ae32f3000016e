/*
 * Exercises SearchViewActivity, opened from the home toolbar's search action. openSearch starts
 * the app, triggers the action and opens the started intent, and each test then types into the
 * search field and reads the results list. Results arrive asynchronously, so every check waits
 * with awaitUntil. The rule adds 25 "Archive n" videos so that a search spans several pages.
 */
package fr.teldezo.cminchartres.content

import android.widget.EditText
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import fr.teldezo.StubRule
import fr.teldezo.base.domain.video.Video
import fr.teldezo.cminchartres.R
import fr.teldezo.cminchartres.lists.awaitScreen
import fr.teldezo.cminchartres.lists.awaitUntil
import fr.teldezo.cminchartres.lists.dataWith
import fr.teldezo.cminchartres.lists.mustReveal
import fr.teldezo.cminchartres.lists.open
import fr.teldezo.cminchartres.lists.reveal
import fr.teldezo.cminchartres.lists.showsText
import fr.teldezo.cminchartres.lists.startApp
import fr.teldezo.cminchartres.lists.started
import fr.teldezo.cminchartres.lists.swipeAtTheEnd
import fr.teldezo.cminchartres.lists.tap
import fr.teldezo.cminchartres.lists.texts
import fr.teldezo.cminchartres.views.home.HomeFragment
import fr.teldezo.cminchartres.views.search.SearchViewActivity
import fr.teldezo.cminchartres.views.video.VideoActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SearchTest {

    /** Twenty-five more videos titled "Archive n": their search has three pages. */
    @get:Rule
    val stubRule = StubRule(dataWith(model = 205, count = 25, title = "Archive", firstDay = 300, step = 1))

    /**
     * Triggers the toolbar's search menu item, then builds the activity from the intent
     * MainActivity started.
     */
    private fun openSearch(): SearchViewActivity {
        val main = startApp()
        val home = main.awaitScreen<HomeFragment>()
        home.requireView().findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.action_search, 0)
        return open(SearchViewActivity::class.java, main.started(SearchViewActivity::class.java))
    }

    @Test
    fun aKeywordFindsItsVideosAndAResultOpensTheVideo() {
        val search = openSearch()
        // Setting the text alone starts the search; no submit action is sent.
        search.findViewById<EditText>(R.id.search_field).setText("vitraux")
        val results = search.findViewById<RecyclerView>(R.id.search_result_list)
        assertTrue(awaitUntil { results.showsText("Les vitraux racontés") })
        // A title containing "vitrail" rather than "vitraux" must not be matched.
        assertFalse(results.showsText("Portrait d'artiste : l'atelier du vitrail"))

        results.tap("Les vitraux racontés")
        val video = search.started(VideoActivity::class.java)
        // The tapped result is passed to VideoActivity as a Parcelable under "video".
        assertEquals("Les vitraux racontés", video.getParcelableExtra<Video>("video")!!.title)
    }

    @Test
    fun noResultShowsTheEmptyListAndAnEmptiedQueryClearsTheResults() {
        val search = openSearch()
        val field = search.findViewById<EditText>(R.id.search_field)
        val results = search.findViewById<RecyclerView>(R.id.search_result_list)
        // "zzzz" matches nothing, so the list shows its empty-state text.
        field.setText("zzzz")
        assertTrue(awaitUntil { results.showsText("Aucun contenu pour le moment") })

        field.setText("basket")
        assertTrue(awaitUntil { results.showsText("Basket : Chartres reçoit Orléans") })
        // An emptied query must clear the earlier results rather than keep showing them.
        field.setText("")
        assertTrue(awaitUntil { !results.showsText("Basket") })
        // The shown texts are the failure message, so a failure lists what was still on screen.
        assertTrue(results.texts().toString(), results.texts().none { it.contains("Basket") })
    }

    @Test
    fun aNewKeywordDropsTheResultsStillComingForThePreviousOne() {
        val search = openSearch()
        val field = search.findViewById<EditText>(R.id.search_field)
        val results = search.findViewById<RecyclerView>(R.id.search_result_list)
        // Each search is sent and answered, the answer not shown yet, before the next step.
        field.setText("basket")
        Thread.sleep(600)
        field.setText("vitraux")
        Thread.sleep(600)
        // Both answers have arrived by now; only the one for the current keyword may be shown.
        assertTrue(awaitUntil { results.reveal("Les vitraux racontés") })
        assertFalse(results.reveal("Basket : Chartres reçoit Orléans"))
    }

    @Test
    fun aSwipeAtTheEndOfTheResultsLoadsTheirNextPage() {
        val search = openSearch()
        // "archive" matches the 25 added videos.
        search.findViewById<EditText>(R.id.search_field).setText("archive")
        val results = search.findViewById<RecyclerView>(R.id.search_result_list)
        // The first page must be shown before the swipe, or the swipe could load the first page
        // instead of the next.
        assertTrue(awaitUntil { results.showsText("Archive 1") })
        results.swipeAtTheEnd()
        // The test expects "Archive 11" only after the next page of results is loaded.
        results.mustReveal("Archive 11")
    }
}
