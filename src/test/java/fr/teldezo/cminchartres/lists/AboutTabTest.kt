package fr.teldezo.cminchartres.lists

import android.webkit.WebView
import com.google.android.material.bottomnavigation.BottomNavigationView
import fr.teldezo.StubRule
import fr.teldezo.cminchartres.R
import fr.teldezo.cminchartres.views.contact.cms.CMSWebViewFragment
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AboutTabTest {

    @get:Rule
    val stubRule = StubRule()

    @Test
    fun aboutTabShowsTheAboutPageInItsWebView() {
        val main = startApp()
        main.findViewById<BottomNavigationView>(R.id.bottomnav_view).selectedItemId = R.id.news
        val page = main.awaitScreen<CMSWebViewFragment>()

        val web = shadowOf(page.requireView().findViewById<WebView>(R.id.webView))
        assertTrue(awaitUntil { web.lastLoadDataWithBaseURL != null })
        assertTrue(web.lastLoadDataWithBaseURL.data.contains("Chartres Live est la chaîne locale de l'agglomération"))
    }
}
