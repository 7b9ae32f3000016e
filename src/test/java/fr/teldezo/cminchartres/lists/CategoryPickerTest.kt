/*
 * Follows the category picker flow from the replay section's tab at index 2. Tapping "Autres"
 * starts CategoryListActivity for a result with request code 256. Picking "Football" finishes it
 * with RESULT_OK, and that result, handed back to the main activity, opens a CategoryFragment
 * titled with the category. A result under the same request code from SearchViewActivity, with no
 * data, must leave the current screen in place. Results are passed back by hand through the
 * shadow's receiveResult.
 */
package fr.teldezo.cminchartres.lists

import android.app.Activity
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import fr.teldezo.StubRule
import fr.teldezo.cminchartres.R
import fr.teldezo.cminchartres.views.home.category.CategoryFragment
import fr.teldezo.cminchartres.views.home.category.CategoryListActivity
import fr.teldezo.cminchartres.views.search.SearchViewActivity
import fr.teldezo.cminchartres.views.viewpager.FragmentViewPager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CategoryPickerTest {

    @get:Rule
    val stubRule = StubRule()

    @Test
    fun anOtherCategoryPickedOpensItsPageInTheMainScreen() {
        val main = startApp()
        val pager = main.replayTab(2)
        pager.page.mustReveal("Autres")
        pager.page.tap("Autres")

        val request = main.started(CategoryListActivity::class.java)
        // The search started later uses the same request code 256, so the result's data, not the
        // code, tells the two apart.
        assertEquals(256, shadowOf(main).nextStartedActivityForResult.requestCode)
        val picker = open(CategoryListActivity::class.java, request)
        val choices = picker.findViewById<RecyclerView>(R.id.category_list)
        assertTrue(awaitUntil { choices.showsText("Football") })
        // Empty texts are dropped: the header comes first, then the choices in list order.
        assertEquals(listOf("Autres catégories", "Football", "Handball"), picker.window.decorView.texts().filter { it.isNotEmpty() })
        choices.tap("Football")
        assertTrue(picker.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(picker).resultCode)

        // The picker's result intent carries the chosen category back to the main screen.
        shadowOf(main).receiveResult(request, Activity.RESULT_OK, shadowOf(picker).resultIntent)
        val category = main.awaitScreen<CategoryFragment>()
        assertEquals("Football", category.requireView().findViewById<Toolbar>(R.id.toolbar).title)
        val list = category.requireView().findViewById<RecyclerView>(R.id.category_list)
        list.mustReveal("Football : le match du week-end")

        // The search, started from the live tab with the same request code, gives back no category:
        // nothing opens.
        main.findViewById<BottomNavigationView>(R.id.bottomnav_view).selectedItemId = R.id.live
        val live = main.awaitScreen<FragmentViewPager>()
        live.requireView().findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.action_search, 0)
        val search = main.started(SearchViewActivity::class.java)
        assertEquals(256, shadowOf(main).nextStartedActivityForResult.requestCode)
        // A null data intent carries no category to open.
        shadowOf(main).receiveResult(search, Activity.RESULT_OK, null)
        // Lets any posted navigation run before the top screen is compared.
        settle()
        // assertSame: the very same live pager must still be on top, not a new screen.
        assertSame(live, main.screen)
    }
}
