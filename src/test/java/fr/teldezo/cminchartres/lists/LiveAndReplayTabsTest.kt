package fr.teldezo.cminchartres.lists

import android.view.View
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.tabs.TabLayout
import fr.teldezo.StubRule
import fr.teldezo.cminchartres.R
import fr.teldezo.cminchartres.views.viewpager.FragmentViewPager
import fr.teldezo.waitFor
import org.junit.Assert.assertEquals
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

        assertTrue(waitFor { pager.tabs().size == 4 })
        assertEquals(listOf("Toutes les chaînes", "Chartres Live TV", "Sport 28", "Ville & Patrimoine"), pager.tabs())
        assertTrue(waitFor { pager.requireView().showsText("Basket : Chartres reçoit Orléans") })
        val shown = pager.requireView().texts()
        assertTrue(shown.toString(), shown.contains("Le journal du soir en direct"))
    }

    @Test
    fun replayTabShowsAChannelsCategoriesVideosAndReplays() {
        val main = startApp()
        main.findViewById<BottomNavigationView>(R.id.bottomnav_view).selectedItemId = R.id.replay
        val pager = main.awaitScreen<FragmentViewPager>()
        assertTrue(waitFor { pager.tabs().size == 4 })

        pager.requireView().findViewById<TabLayout>(R.id.tabLayout).getTabAt(2)!!.select()
        assertTrue(waitFor { pager.requireView().showsText("Basket") })
        val shown = pager.requireView().texts()
        assertTrue(shown.toString(), shown.containsAll(listOf("Basket", "Interview du coach")))
    }
}
