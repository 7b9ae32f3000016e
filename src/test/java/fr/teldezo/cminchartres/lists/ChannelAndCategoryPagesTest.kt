/*
 * Opens a channel page from the home screen's "Sport 28" entry and a category page from a channel
 * tab of the replay section. It checks each page's toolbar title and which videos its list holds
 * or leaves out. A third test leaves each page the moment its list is first laid out, through
 * backOnFirstLayoutOf, and checks that the previous screen is on top again.
 */
package fr.teldezo.cminchartres.lists

import android.view.View
import android.view.ViewTreeObserver
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import fr.teldezo.StubRule
import fr.teldezo.cminchartres.MainActivity
import fr.teldezo.cminchartres.R
import fr.teldezo.cminchartres.views.home.HomeFragment
import fr.teldezo.cminchartres.views.home.category.CategoryFragment
import fr.teldezo.cminchartres.views.home.channel.ChannelFragment
import fr.teldezo.cminchartres.views.viewpager.FragmentViewPager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ChannelAndCategoryPagesTest {

    @get:Rule
    val stubRule = StubRule()

    @Test
    fun aQuickAccessTapOpensTheChannelPageWithItsLivesCategoriesAndVideos() {
        val main = startApp()
        val home = main.awaitScreen<HomeFragment>()
        val rows = home.requireView().findViewById<RecyclerView>(R.id.home_list)
        // awaitUntil retries reveal until the home rows have loaded the entry.
        assertTrue(awaitUntil { rows.reveal("Sport 28") })
        rows.tap("Sport 28")

        val channel = main.awaitScreen<ChannelFragment>()
        assertEquals("Sport 28", channel.requireView().findViewById<Toolbar>(R.id.toolbar).title)
        val list = channel.requireView().findViewById<RecyclerView>(R.id.channel_list)
        assertTrue(awaitUntil { list.showsText("Basket : Chartres reçoit Orléans") })
        assertTrue(list.reveal("Basket"))
        assertTrue(list.reveal("Handball : match de championnat"))
        assertTrue(list.reveal("Interview du coach"))
        assertTrue(list.reveal("Football : le match du week-end"))
        // A video from outside this channel must not appear, even after every row has been
        // scrolled through.
        assertFalse(list.reveal("Le journal du jeudi"))
    }

    @Test
    fun aCategoryTapInAChannelTabOpensTheCategoryPage() {
        val main = startApp()
        val pager = main.replayTab(2)
        pager.page.mustReveal("Basket")
        pager.page.tap("Basket")

        val category = main.awaitScreen<CategoryFragment>()
        assertEquals("Basket", category.requireView().findViewById<Toolbar>(R.id.toolbar).title)
        val list = category.requireView().findViewById<RecyclerView>(R.id.category_list)
        assertTrue(awaitUntil { list.showsText("Interview du coach") })
        assertTrue(list.reveal("Basket : le résumé de la victoire"))
        // A video from outside the Basket category must not be listed.
        assertFalse(list.reveal("Handball : retour sur le déplacement"))
    }

    /** Goes back as soon as the list is first laid out, as a user leaving the page at once does. */
    private fun MainActivity.backOnFirstLayoutOf(list: Int, open: () -> Unit) {
        // Set by the layout callback; awaitUntil below polls it while letting the main looper run.
        var left = false
        // The listener is registered before open() so that the new page's very first layout is
        // caught.
        window.decorView.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // Layout passes are ignored until a view with the given id exists and isLaidOut;
                // before the page is attached, findViewById returns null.
                if (findViewById<View>(list)?.isLaidOut != true) return
                // Removed first, so the layouts caused by going back do not call onBackPressed
                // again.
                window.decorView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                left = true
                onBackPressed()
            }
        })
        open()
        assertTrue(awaitUntil { left })
        // Six 50 ms settles, 300 ms of main-thread time, let pending loads and transitions run
        // after leaving, so anything reaching the closed page happens before the assertions.
        repeat(6) { settle() }
    }

    @Test
    fun aChannelOrCategoryPageLeftAsSoonAsItIsLaidOutClosesCleanly() {
        val main = startApp()
        val rows = main.awaitScreen<HomeFragment>().requireView().findViewById<RecyclerView>(R.id.home_list)
        assertTrue(awaitUntil { rows.reveal("Sport 28") })
        main.backOnFirstLayoutOf(R.id.channel_list) { rows.tap("Sport 28") }
        assertTrue(main.screen is HomeFragment)

        val pager = main.replayTab(2)
        pager.page.mustReveal("Basket")
        main.backOnFirstLayoutOf(R.id.category_list) { pager.page.tap("Basket") }
        assertTrue(main.screen is FragmentViewPager)
    }
}
