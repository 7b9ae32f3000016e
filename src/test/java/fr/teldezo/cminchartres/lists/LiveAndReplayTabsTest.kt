/*
 * Checks the live and replay sections of the bottom navigation. Each shows a FragmentViewPager
 * whose tabs are "Toutes les chaînes" and then one per channel, four with this data, and its pages
 * show the expected lives, categories and videos. tabs() reads the tab titles in order from the
 * TabLayout.
 */
package fr.teldezo.cminchartres.lists

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.tabs.TabLayout
import fr.teldezo.StubRule
import fr.teldezo.cminchartres.R
import fr.teldezo.cminchartres.views.viewpager.FragmentViewPager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LiveAndReplayTabsTest {

    @get:Rule
    val stubRule = StubRule()

    private fun FragmentViewPager.tabs(): List<String> = requireView().findViewById<TabLayout>(R.id.tabLayout)
        .let { tabs -> (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() } }

    @Test
    fun liveTabShowsAllLivesThenOneTabPerChannel() {
        val main = startApp()
        main.findViewById<BottomNavigationView>(R.id.bottomnav_view).selectedItemId = R.id.live
        val pager = main.awaitScreen<FragmentViewPager>()

        // The tabs arrive with the loaded channels, so the count is awaited before the titles are
        // compared.
        assertTrue(awaitUntil { pager.tabs().size == 4 })
        assertEquals(listOf("Toutes les chaînes", "Chartres Live TV", "Sport 28", "Ville & Patrimoine"), pager.tabs())
        pager.page.mustReveal("Basket : Chartres reçoit Orléans")
        pager.page.mustReveal("Handball : match de championnat")
    }

    @Test
    fun replayTabShowsAChannelsCategoriesVideosAndReplays() {
        val main = startApp()
        main.findViewById<BottomNavigationView>(R.id.bottomnav_view).selectedItemId = R.id.replay
        val pager = main.awaitScreen<FragmentViewPager>()
        assertTrue(awaitUntil { pager.tabs().size == 4 })

        // Index 2 is the second channel's tab, "Sport 28" in the list checked by the live test.
        pager.requireView().findViewById<TabLayout>(R.id.tabLayout).getTabAt(2)!!.select()
        pager.page.mustReveal("Basket")
        pager.page.mustReveal("Interview du coach")
        pager.page.mustReveal("Basket : le résumé de la victoire")
        pager.page.mustReveal("Vidéos de Sport 28")
        // The page's first list must not hold a replay from another channel.
        assertFalse(pager.page.descendants().filterIsInstance<RecyclerView>().first().reveal("Le journal du jeudi"))
    }
}
