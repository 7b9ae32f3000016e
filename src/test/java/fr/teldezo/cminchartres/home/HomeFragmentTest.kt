/*
 * Drives the main screen under Robolectric against the stub API server held by StubRule. It checks
 * three things: partner content appears in the replay carousel, a failed row retries on its own
 * and pull-to-refresh reloads every row, and tapping a teaser starts the news or video screen with
 * the right id extra. Each test first waits for a known text with waitForText, because rows load
 * asynchronously after the screen is built. shows and pullToRefresh are local helpers for a
 * substring check and for triggering the refresh gesture.
 */
package fr.teldezo.cminchartres.home

import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import fr.teldezo.StubRule
import fr.teldezo.cminchartres.MainActivity
import fr.teldezo.cminchartres.R
import fr.teldezo.cminchartres.start.findViews
import fr.teldezo.cminchartres.start.nextStarted
import fr.teldezo.cminchartres.start.startLauncher
import fr.teldezo.cminchartres.start.startMainActivity
import fr.teldezo.cminchartres.start.tapText
import fr.teldezo.cminchartres.start.texts
import fr.teldezo.cminchartres.start.visibleTexts
import fr.teldezo.cminchartres.start.waitForText
import fr.teldezo.cminchartres.views.news.NewsActivity
import fr.teldezo.cminchartres.views.video.VideoActivity
import fr.teldezo.stub.ApiStubServer
import fr.teldezo.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.io.Serializable

/** The home rows themselves are checked from the launcher by fr.teldezo.start.PhoneStart. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h8000dp")
class HomeFragmentTest {

    /**
     * Each test gets a running stub server; the failure test stops it and later starts a new one
     * on the same saved port, so requests sent to that port are answered again.
     */
    @get:Rule
    val stubRule = StubRule()

    @Test
    fun partnerContentIsMixedIntoTheReplays() {
        val main = startMainActivity()
        assertTrue(main.waitForText("Le journal du jeudi"))
        // The replay carousel, scrolled to its end as the user swipes it.
        val carousel = findViews(main.window.decorView) {
            // The home list (R.id.home_list) is excluded because, holding the carousel, it could
            // match as well; single() fails the test unless exactly one other list matches.
            it is RecyclerView && it.id != R.id.home_list && visibleTexts(it).any { text -> text.contains("Le journal du jeudi") }
        }.single() as RecyclerView
        val seen = mutableListOf<String>()
        // Texts are read before every scroll and each step moves half the carousel's width, so no
        // item passes unread; canScrollHorizontally(1) turns false at the right end, and the loop
        // ends after that last read.
        do {
            seen += visibleTexts(carousel)
        } while (carousel.canScrollHorizontally(1).also { if (it) carousel.scrollBy(carousel.width / 2, 0) })
        // Passing seen as the message prints every collected text when the partner entry is
        // missing.
        assertTrue(seen.toString(), seen.contains("Partenaire"))
    }

    @Test
    fun aFailedRowRetriesAndPullToRefreshReloadsAll() {
        // The launcher's intent for the main screen is taken now, but the screen is built only
        // after the server is stopped, so its first loads all fail.
        val mainIntent = nextStarted(startLauncher())
        val port = stubRule.stub.port()
        stubRule.stub.stop()
        val main = Robolectric.buildActivity(MainActivity::class.java, mainIntent).setup().get()
        assertTrue(main.waitForText("Réessayer"))
        assertFalse(main.shows("Le journal du soir en direct"))

        // The finally block stops this server even when an assertion fails.
        val again = ApiStubServer.start(port)
        try {
            // The first failed row is the banner: only it reloads.
            main.tapText("Réessayer")
            assertTrue(main.waitForText("Le journal du soir en direct"))
            // Only the banner reloaded, so the other failed rows still show their retry buttons.
            assertTrue(main.texts().contains("Réessayer"))
            assertFalse(main.shows("Travaux place des Épars : le calendrier"))

            // Pull-to-refresh reloads all rows, which brings the last row's content and removes
            // every retry button.
            pullToRefresh(main.findViewById(R.id.refresh))
            assertTrue(main.waitForText("Travaux place des Épars : le calendrier"))
            assertFalse(main.texts().contains("Réessayer"))
        } finally {
            again.stop()
        }
    }

    @Test
    fun aTeaserOpensItsNewsOrItsVideo() {
        val main = startMainActivity()
        assertTrue(main.waitForText("Résumé : travaux place des épars : le calendrier."))

        main.tapText("Résumé : travaux place des épars : le calendrier.")
        val news = nextStarted(main)
        assertEquals(NewsActivity::class.java.name, news.component?.className)
        // The extra is read as a Serializable, so the expected id 1 is boxed to compare equal.
        assertEquals(1 as Serializable, news.getSerializableExtra("newsID"))
        val article = Robolectric.buildActivity(NewsActivity::class.java, news).setup().get()
        assertTrue(article.waitForText("Travaux place des Épars : le calendrier"))

        main.tapText("Les Chartrains accueillent Tremblay pour la 12e journée.")
        val video = nextStarted(main)
        assertEquals(VideoActivity::class.java.name, video.component?.className)
        // 0 is what getIntExtra returns when the extra is absent, so a missing id fails the check.
        assertEquals(103, video.getIntExtra("videoID", 0))
    }

    /**
     * Matches substrings, unlike texts().contains, which needs the whole text.
     */
    private fun android.app.Activity.shows(text: String) = texts().any { it.contains(text) }

    /** What the user's pull gesture ends in: the layout's refresh listener. */
    private fun pullToRefresh(layout: SwipeRefreshLayout) {
        // Reads SwipeRefreshLayout's private mListener field by reflection and calls onRefresh
        // directly, which is what a completed pull ends in; the lookup depends on that private
        // field name.
        val listener = SwipeRefreshLayout::class.java.getDeclaredField("mListener")
            .apply { isAccessible = true }.get(layout) as SwipeRefreshLayout.OnRefreshListener
        listener.onRefresh()
    }
}
