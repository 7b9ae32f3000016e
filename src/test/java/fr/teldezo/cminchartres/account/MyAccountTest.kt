/*
 * Checks the account screens on phone and tablet: the greeting, email, initials and tabs come from
 * the logged-in profile, and log out must end the session on the server as well as in the app.
 * logOutAndCheck is shared by both layouts and takes the session saved before log out so it can
 * put it back afterwards. A last test recreates the tablet screen and counts its pager fragments.
 */
package fr.teldezo.cminchartres.account

import android.app.Activity
import android.view.View
import android.widget.TextView
import com.google.android.material.tabs.TabLayout
import fr.teldezo.StubRule
import fr.teldezo.awaitError
import fr.teldezo.base.data.Auth
import fr.teldezo.base.data.Preferences
import fr.teldezo.base.domain.ServiceError
import fr.teldezo.base.domain.security.Oauth
import fr.teldezo.cminchartres.MainActivity
import fr.teldezo.cminchartres.R
import fr.teldezo.cminchartres.views.account.my_account.MyAccountActivity
import fr.teldezo.cminchartres.views.account.my_account_tab.MyAccountTabActivity
import fr.teldezo.cminchartres.views.account.my_account_tab.viewpager.AccountViewPagerFragment
import fr.teldezo.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.KoinContextHandler
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Job 25: my account and log out (MyAccountActivity on a phone, MyAccountTabActivity on a tablet). */
@RunWith(RobolectricTestRunner::class)
class MyAccountTest {

    @get:Rule
    val stubRule = StubRule()

    @Before
    fun start() {
        startApp()
    }

    /**
     * A getter, so Koin is looked up on each access and the container set up by startApp() is
     * used.
     */
    private val preferences get() = KoinContextHandler.get().get<Preferences>()

    /** Taps log out, confirms the dialog, then checks the main screen, the cleared user and the revoked token. */
    private fun Activity.logOutAndCheck(button: Int, session: Oauth) {
        findViewById<View>(button).performClick()
        awaitDialog("Déconnexion").clickOk()

        // The account screen finishes itself after log out and starts MainActivity.
        assertTrue(waitFor { isFinishing })
        assertEquals(MainActivity::class.java.name, nextStarted())
        assertFalse(repository.isUserConnected())
        assertNull(repository.appProfile)
        // The server revoked the session: its token and refresh token are refused from now on.
        preferences[Auth] = session
        // Restoring the old session puts its tokens back. Getting AuthenticationError then shows
        // the server refused them, rather than the app merely forgetting them.
        assertEquals(ServiceError.AuthenticationError, repository.getProfile().awaitError())
    }

    @Test
    fun thePhoneAccountScreenShowsTheUserAndLogsOut() {
        logInDemo()
        // Read before log out, because log out clears the user from the app.
        val session = preferences.get<Oauth>(Auth)!!
        val activity = Robolectric.buildActivity(MyAccountActivity::class.java).setup().get()

        val title = activity.findViewById<TextView>(R.id.myAccountTitle)
        assertTrue(waitFor { title.text == "Bonjour Camille" })
        assertEquals(DEMO_EMAIL, activity.findViewById<TextView>(R.id.myAccountMail).text)
        activity.logOutAndCheck(R.id.layoutDisconnect, session)
    }

    @Test
    @Config(qualifiers = "sw600dp")
    fun theTabletAccountScreenShowsTheUserWithItsTabsAndLogsOut() {
        logInDemo()
        val session = preferences.get<Oauth>(Auth)!!
        val activity = Robolectric.buildActivity(MyAccountTabActivity::class.java).setup().get()

        val letters = activity.findViewById<TextView>(R.id.nameLetters)
        // Waited for because the profile arrives asynchronously; the other views are read only
        // after it is shown.
        assertTrue(waitFor { letters.text == "C M" })
        assertEquals("Bonjour Camille", activity.findViewById<TextView>(R.id.myAccountTitle).text)
        val tabs = activity.findViewById<TabLayout>(R.id.tabLayout)
        // The order matters: ModifyPasswordTest selects index 1 to reach the password tab.
        assertEquals(listOf("Informations personnelles", "Mot de passe"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text })
        activity.logOutAndCheck(R.id.disconnectText, session)
    }

    @Test
    @Config(qualifiers = "sw600dp")
    fun theTabletAccountScreenKeepsOnePagerWhenRecreated() {
        logInDemo()
        // recreate() destroys and rebuilds the activity from saved state. A second pager fragment
        // would mean one was added on top of the restored one.
        val activity = Robolectric.buildActivity(MyAccountTabActivity::class.java).setup().recreate().get()
        assertEquals(1, activity.supportFragmentManager.fragments.count { it is AccountViewPagerFragment })
    }
}
