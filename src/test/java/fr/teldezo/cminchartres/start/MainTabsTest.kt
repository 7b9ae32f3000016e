/*
 * Walks through the four bottom tabs of a launched MainActivity. Each time, the navigator's
 * current fragment must have the expected type and be visible, and the two view-pager tabs must
 * also show their title. It then opens a channel from home; the first back returns to home and the
 * second finishes the activity.
 */
package fr.teldezo.cminchartres.start

import android.view.View
import com.google.android.material.bottomnavigation.BottomNavigationView
import fr.teldezo.StubRule
import fr.teldezo.cminchartres.R
import fr.teldezo.cminchartres.views.contact.cms.CMSWebViewFragment
import fr.teldezo.cminchartres.views.home.HomeFragment
import fr.teldezo.cminchartres.views.home.channel.ChannelFragment
import fr.teldezo.cminchartres.views.viewpager.FragmentViewPager
import fr.teldezo.waitFor
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The tall screen lays out every home row at once, so "Chartres Live TV" can be found and tapped
 * without scrolling.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h8000dp")
class MainTabsTest {

    @get:Rule
    val stubRule = StubRule()

    @Test
    fun eachTabShowsItsScreenAndBackPops() {
        val main = startMainActivity()
        val tabs = main.findViewById<BottomNavigationView>(R.id.bottomnav_view)
        val screen = main.findViewById<View>(R.id.fragment_container)

        // The title is checked inside the screen container only when one is given; the news and
        // home tabs are told apart by fragment type alone.
        fun select(tab: Int, expected: Class<*>, title: String? = null) {
            tabs.selectedItemId = tab
            assertTrue("tab $title", waitFor {
                val shown = main.navigator.currentFragment()
                // isInstance is false for null, so the !! only runs on a fragment.
                expected.isInstance(shown) && shown!!.isVisible &&
                    (title == null || visibleTexts(screen).contains(title))
            })
        }
        select(R.id.live, FragmentViewPager::class.java, "Direct")
        select(R.id.replay, FragmentViewPager::class.java, "Replay")
        select(R.id.news, CMSWebViewFragment::class.java)
        select(R.id.home, HomeFragment::class.java)

        assertTrue(main.waitForText("Chartres Live TV"))
        main.tapText("Chartres Live TV")
        assertTrue(waitFor { main.navigator.currentFragment() is ChannelFragment })
        main.onBackPressed()
        assertTrue(waitFor { main.navigator.currentFragment().let { it is HomeFragment && it.isVisible } })
        // With home already at the bottom, this back has nothing to pop and finishes MainActivity.
        main.onBackPressed()
        assertTrue(main.isFinishing)
    }
}
