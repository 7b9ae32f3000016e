/*
 * Robolectric test on a television configuration for the home's Services row. For the legal notice
 * and then the terms of use, a click on the item equal to that CMSType asks for the settings
 * activity. Once started, that activity must load HTML containing the expected h1 heading into its
 * WebView.
 */
package fr.teldezo.cmin.settings

import android.webkit.WebView
import fr.teldezo.StubRule
import fr.teldezo.base.domain.contact.CMSType
import fr.teldezo.cmin.R
import fr.teldezo.cmin.click
import fr.teldezo.cmin.tvHome
import fr.teldezo.cmin.ui.views.home.settings.SettingsActivity
import fr.teldezo.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "television")
class TvSettingsTest {

    @get:Rule
    val stubRule = StubRule()

    @Test
    fun theSettingsRowOpensTheLegalAndTermsPages() {
        val home = tvHome()
        for ((type, heading) in listOf(CMSType.LEGAL to "<h1>Mentions légales</h1>", CMSType.CGU to "<h1>Conditions générales d'utilisation</h1>")) {
            // The row's items are the CMSType values themselves, so equality picks the card.
            val intent = home.rowsSupportFragment.click("Services") { it == type }
            assertEquals(SettingsActivity::class.java.name, intent?.component?.className)
            val page = Robolectric.buildActivity(SettingsActivity::class.java, intent).setup().get()
            val webView = shadowOf(page.findViewById<WebView>(R.id.webView))
            // The heading is used as the failure message, so a failing run names the page that did
            // not load.
            assertTrue(heading, waitFor { webView.lastLoadDataWithBaseURL?.data?.contains(heading) == true })
        }
    }
}
