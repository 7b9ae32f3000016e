/*
 * Walks through the settings screen, ContactActivity, opened from the home toolbar. openSettings
 * taps the toolbar's button and opens the started intent, and rows() gives its list. The tests
 * check the rows and what each row starts: the language chooser with the current language, the
 * legal and terms pages with their text, and login followed by the phone or tablet account screen.
 * A last test saves a new language and expects MainActivity to come back with English tab titles.
 */
package fr.teldezo.cminchartres.content

import android.content.Intent
import android.os.Parcelable
import android.view.View
import android.webkit.WebView
import android.widget.ImageButton
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import fr.teldezo.StubRule
import fr.teldezo.base.data.Language
import fr.teldezo.base.domain.PreferencesRepository
import fr.teldezo.base.domain.contact.CMSType
import fr.teldezo.base.domain.language.ApiLanguage
import fr.teldezo.cminchartres.MainActivity
import fr.teldezo.cminchartres.R
import fr.teldezo.cminchartres.lists.awaitScreen
import fr.teldezo.cminchartres.lists.awaitUntil
import fr.teldezo.cminchartres.lists.find
import fr.teldezo.cminchartres.lists.open
import fr.teldezo.cminchartres.lists.showsText
import fr.teldezo.cminchartres.lists.startApp
import fr.teldezo.cminchartres.lists.started
import fr.teldezo.cminchartres.lists.tap
import fr.teldezo.cminchartres.lists.texts
import fr.teldezo.cminchartres.account.DEMO_EMAIL
import fr.teldezo.cminchartres.account.DEMO_PASSWORD
import fr.teldezo.cminchartres.account.logInDemo
import fr.teldezo.cminchartres.account.type
import fr.teldezo.cminchartres.views.account.inscription_connection.InscriptionConnectionActivity
import fr.teldezo.cminchartres.views.account.my_account.MyAccountActivity
import fr.teldezo.cminchartres.views.account.my_account_tab.MyAccountTabActivity
import fr.teldezo.cminchartres.views.contact.ContactActivity
import fr.teldezo.cminchartres.views.contact.cms.CMSWebView
import fr.teldezo.cminchartres.views.contact.language.ChooseLanguageActivity
import fr.teldezo.cminchartres.views.home.HomeFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.KoinContextHandler
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
class SettingsTest {

    @get:Rule
    val stubRule = StubRule()

    /**
     * Returns a built ContactActivity, so callers can read its rows right away.
     */
    private fun openSettings(): ContactActivity {
        val main = startApp()
        val toolbar = main.awaitScreen<HomeFragment>().requireView().findViewById<Toolbar>(R.id.toolbar)
        // Clicks the first ImageButton directly inside the toolbar, which the test relies on to
        // start ContactActivity.
        toolbar.find { it is ImageButton && it.parent == toolbar }!!.performClick()
        return open(ContactActivity::class.java, main.started(ContactActivity::class.java))
    }

    private fun ContactActivity.rows() = findViewById<RecyclerView>(R.id.contaact_list)

    @Test
    fun settingsListLanguagePrivacyAndTerms() {
        val settings = openSettings()
        assertTrue(awaitUntil { settings.rows().showsText("Français") })
        // Blank texts are filtered out so that only row labels are compared, in their displayed
        // order.
        assertEquals(
            listOf("Inscription / connexion", "Français", "Mentions légales et confidentialité", "Conditions générales d'utilisation"),
            settings.rows().texts().filter { it.isNotBlank() }
        )

        settings.rows().tap("Français")
        val language = settings.started(ChooseLanguageActivity::class.java)
        // The chooser receives the current language, "fr", as its default.
        assertEquals("fr", language.getParcelableExtra<ApiLanguage>("default_language")!!.languageCode)
        settings.rows().tap("Mentions légales et confidentialité")
        // Both legal pages use CMSWebView and differ only by the cms_type extra.
        assertEquals(CMSType.LEGAL, settings.started(CMSWebView::class.java).getParcelableExtra<Parcelable>("cms_type"))
        settings.rows().tap("Conditions générales d'utilisation")
        assertEquals(CMSType.CGU, settings.started(CMSWebView::class.java).getParcelableExtra<Parcelable>("cms_type"))
    }

    @Test
    fun theAccountRowLogsInThenOpensMyAccount() {
        val settings = openSettings()
        assertTrue(awaitUntil { settings.rows().showsText("Français") })
        settings.rows().tap("Inscription / connexion")
        // The login screen is built from the intent the account row started.
        val login = open(InscriptionConnectionActivity::class.java, settings.started(InscriptionConnectionActivity::class.java))
        login.type(R.id.mailEditTextInscriptionConnexion, DEMO_EMAIL)
        login.type(R.id.passwordEditTextInscriptionConnexion, DEMO_PASSWORD)
        login.findViewById<View>(R.id.connectButton).performClick()

        // After login, ContactActivity is started again, and its account row now shows the
        // greeting instead of "Inscription / connexion".
        val back = open(ContactActivity::class.java, login.started(ContactActivity::class.java))
        assertTrue(awaitUntil { back.rows().showsText("Bonjour Camille") })
        back.rows().tap("Bonjour Camille")
        val account = open(MyAccountActivity::class.java, back.started(MyAccountActivity::class.java))
        assertTrue(awaitUntil { account.findViewById<View>(android.R.id.content).showsText("Bonjour Camille") })
    }

    @Test
    @Config(qualifiers = "sw600dp")
    fun onATabletTheAccountRowOpensTheTabbedAccountScreen() {
        val home = openSettings()
        // Logging in after the first settings screen exists means only a newly created
        // ContactActivity is sure to show the logged-in row.
        logInDemo()
        val settings = open(ContactActivity::class.java, Intent(home, ContactActivity::class.java))
        assertTrue(awaitUntil { settings.rows().showsText("Bonjour Camille") })
        settings.rows().tap("Bonjour Camille")
        // On an sw600dp screen the greeting row starts the tabbed account screen instead of
        // MyAccountActivity.
        settings.started(MyAccountTabActivity::class.java)
    }

    @Test
    fun privacyAndTermsPagesShowTheirText() {
        val settings = openSettings()
        assertTrue(awaitUntil { settings.rows().showsText("Français") })
        for ((row, text) in listOf(
            "Mentions légales et confidentialité" to "Vos données servent uniquement à gérer votre compte.",
            "Conditions générales d'utilisation" to "L'accès au service est gratuit."
        )) {
            // Each pass opens one page from the same settings screen and checks its own text.
            settings.rows().tap(row)
            val page = open(CMSWebView::class.java, settings.started(CMSWebView::class.java))
            val web = shadowOf(page.findViewById<WebView>(R.id.webView))
            // The text is loaded through loadDataWithBaseURL, which the WebView shadow records.
            // The row name is the failure message.
            assertTrue(row, awaitUntil { web.lastLoadDataWithBaseURL?.data?.contains(text) == true })
        }
    }

    @Test
    @Config(shadows = [PlayServicesToken::class])
    fun aNewLanguageIsSavedSentAndShownThroughTheApp() {
        val settings = openSettings()
        assertTrue(awaitUntil { settings.rows().showsText("Français") })
        settings.rows().tap("Français")
        val choose = open(ChooseLanguageActivity::class.java, settings.started(ChooseLanguageActivity::class.java))
        val list = choose.findViewById<RecyclerView>(R.id.language_list)
        assertTrue(awaitUntil { list.showsText("English") })
        // Exactly two languages are offered, in this order.
        assertEquals(listOf("Français", "English"), list.texts())
        list.tap("English")
        // Saving goes through the toolbar's save menu action, not a button.
        choose.findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.action_save, 0)

        // Saving the language starts MainActivity again.
        val main = open(MainActivity::class.java, choose.started(MainActivity::class.java))
        // The chosen language is stored under the Language key of PreferencesRepository.
        assertEquals("en", KoinContextHandler.get().get<PreferencesRepository>().get(Language)!!.languageCode)
        val tabs = main.findViewById<BottomNavigationView>(R.id.bottomnav_view).menu
        // All five bottom tabs must use English titles after the change.
        assertEquals(listOf("Home", "Live", "Replay", "About", "My videos"), (0 until tabs.size()).map { tabs.getItem(it).title.toString() })
    }
}
