/*
 * Follows news items from the home screen, from a link the app is started with, and through the
 * paged list of all news. homeNews starts the app and returns HomeFragment's list, which the first
 * and third tests scroll and tap. The second test starts the app twice with news links, and
 * expects the unknown one to end in an unavailable-content dialog.
 */
package fr.teldezo.cminchartres.content

import android.content.Intent
import android.content.pm.ResolveInfo
import android.net.Uri
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import fr.teldezo.StubRule
import fr.teldezo.cminchartres.R
import fr.teldezo.cminchartres.lists.awaitScreen
import fr.teldezo.cminchartres.lists.awaitUntil
import fr.teldezo.cminchartres.lists.countItems
import fr.teldezo.cminchartres.lists.reveal
import fr.teldezo.cminchartres.lists.mustReveal
import fr.teldezo.cminchartres.lists.swipeAtTheEnd
import fr.teldezo.cminchartres.lists.screen
import fr.teldezo.cminchartres.lists.showsText
import fr.teldezo.cminchartres.lists.startApp
import fr.teldezo.cminchartres.lists.tap
import fr.teldezo.cminchartres.views.home.HomeFragment
import fr.teldezo.cminchartres.views.news.NewsFragment
import fr.teldezo.cminchartres.views.news.NewsListFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class NewsTest {

    @get:Rule
    val stubRule = StubRule()

    /**
     * Waits until HomeFragment is on screen before returning its list, since the list lives in
     * that fragment's view.
     */
    private fun homeNews(): RecyclerView {
        val home = startApp().awaitScreen<HomeFragment>()
        return home.requireView().findViewById(R.id.home_list)
    }

    @Test
    fun aNewsTappedInTheHomeRowIsShownAndItsLinkOpensInTheBrowser() {
        // The intent the test expects when the article link is opened.
        val browse = Intent(Intent.ACTION_VIEW, Uri.parse("https://www.broadcaster.example/actualites/1"))
        // Registers an activity for that intent so the package manager can resolve it on the test
        // host.
        shadowOf(RuntimeEnvironment.getApplication().packageManager)
            .addResolveInfoForIntent(browse, ResolveInfo().apply { activityInfo = android.content.pm.ActivityInfo().apply { packageName = "browser"; name = "Browser" } })
        val rows = homeNews()
        // Rows load asynchronously, so revealing the item is retried until it succeeds.
        assertTrue(awaitUntil { rows.reveal("Travaux place des Épars : le calendrier") })
        rows.tap("Travaux place des Épars : le calendrier")

        // The list's context is the activity hosting the fragment, MainActivity, which also hosts
        // the news screen.
        val main = rows.context as fr.teldezo.cminchartres.MainActivity
        val news = main.awaitScreen<NewsFragment>()
        assertEquals("Travaux place des Épars : le calendrier", news.requireView().findViewById<TextView>(R.id.news_title).text.toString())
        assertTrue(news.requireView().findViewById<TextView>(R.id.news_description).text.contains("Article complet de la rédaction"))
        // Taps the view showing "Lire l'article", which should start ACTION_VIEW on the article's
        // URL.
        news.requireView().tap("Lire l'article")
        val opened = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals("https://www.broadcaster.example/actualites/1", opened.dataString)
    }

    @Test
    fun aNewsLinkIsFetchedByIdAndAnUnknownOneIsReportedUnavailable() {
        // The number before the dash in the link's last segment, 2, is the id the news is fetched
        // by.
        val main = startApp(link = "https://www.broadcaster.example/fr/news/2-la-halle-jean-cochet")
        val news = main.awaitScreen<NewsFragment>()
        val title = news.requireView().findViewById<TextView>(R.id.news_title)
        assertTrue(awaitUntil { title.text.toString() == "La halle Jean Cochet fait peau neuve" })

        // Id 99 is unknown to the server, so the screen opens but reports the item as unavailable.
        val missing = startApp(link = "https://www.broadcaster.example/fr/news/99-gone")
        missing.awaitScreen<NewsFragment>()
        // The dialog appears only after the failed fetch, so the test polls for it.
        assertTrue(awaitUntil { ShadowDialog.getLatestDialog()?.isShowing == true })
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(dialog.window!!.decorView.showsText("Ce contenu n'est plus disponible."))
    }

    @Test
    fun allNewsArePagedAsTheUserScrolls() {
        val rows = homeNews()
        assertTrue(awaitUntil { rows.reveal("Toutes les actualités") })
        rows.tap("Toutes les actualités")

        val main = rows.context as fr.teldezo.cminchartres.MainActivity
        val list = main.awaitScreen<NewsListFragment>().requireView().findViewById<RecyclerView>(R.id.news_list)
        assertTrue(awaitUntil { list.showsText("Travaux place des Épars : le calendrier") })
        // The first page reaches this item but not the next one, which is why the swipe below is
        // needed.
        assertTrue(list.reveal("Course des 10 km : inscriptions ouvertes"))
        assertFalse(list.reveal("Conseil municipal : les décisions de la séance"))

        // Swiping at the end of the list asks for the next page.
        list.swipeAtTheEnd()
        list.mustReveal("Conseil municipal : les décisions de la séance")
        // A count of 1 shows the appended page did not add the item twice.
        assertEquals(1, list.countItems("Conseil municipal : les décisions de la séance"))
    }
}
