/*
 * Checks the bottom navigation's R.id.news item, which shows a CMSWebViewFragment: the page's HTML
 * reaches its WebView, and after a failed load the tab loads again when the user leaves and comes
 * back. Both tests wait on the WebView shadow's record of the last loadDataWithBaseURL call.
 */
package fr.teldezo.cminchartres.lists

import android.webkit.WebView
import com.google.android.material.bottomnavigation.BottomNavigationView
import fr.teldezo.StubRule
import fr.teldezo.base.domain.BaseState
import fr.teldezo.base.domain.cms.CMSViewModel
import fr.teldezo.cminchartres.R
import fr.teldezo.cminchartres.views.contact.cms.CMSWebViewFragment
import fr.teldezo.stub.ApiStubServer
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.androidx.viewmodel.ext.android.getViewModel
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
        // lastLoadDataWithBaseURL stays null until the fragment hands content to the WebView, so
        // awaitUntil polls it.
        assertTrue(awaitUntil { web.lastLoadDataWithBaseURL != null })
        assertTrue(web.lastLoadDataWithBaseURL.data.contains("Chartres Live est la chaîne locale de l'agglomération"))
    }

    @Test
    fun afterAFailedLoadTheAboutTabLoadsOnItsNextVisit() {
        val main = startApp()
        val port = stubRule.stub.port()
        stubRule.stub.stop()
        val tabs = main.findViewById<BottomNavigationView>(R.id.bottomnav_view)
        tabs.selectedItemId = R.id.news
        val page = main.awaitScreen<CMSWebViewFragment>()
        // With the server stopped, the view model settles in BaseState.Error and nothing is loaded
        // into the WebView.
        assertTrue(awaitUntil { page.getViewModel<CMSViewModel>().state.value is BaseState.Error })

        val again = ApiStubServer.start(port)
        try {
            // Going to home and back is the revisit that must trigger a new load; the same
            // fragment instance is checked, through its new view.
            tabs.selectedItemId = R.id.home
            tabs.selectedItemId = R.id.news
            // The tab's new view, once the navigator has attached it again.
            assertTrue(awaitUntil { page.view?.let { shadowOf(it.findViewById<WebView>(R.id.webView)).lastLoadDataWithBaseURL } != null })
        } finally {
            again.stop()
        }
    }
}
