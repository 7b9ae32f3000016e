/*
 * Covers editing the profile from the phone account screen. An edited first name must be saved on
 * the server and in repository.appProfile, and an unsent edit must survive recreating the screen
 * without duplicating its fragment. When the session can no longer be refreshed, saving must send
 * the user back to MainActivity.
 */
package fr.teldezo.cminchartres.account

import android.view.View
import android.widget.TextView
import fr.teldezo.StubRule
import fr.teldezo.await
import fr.teldezo.base.data.Auth
import fr.teldezo.base.data.Preferences
import fr.teldezo.base.domain.security.Oauth
import fr.teldezo.cminchartres.MainActivity
import fr.teldezo.cminchartres.R
import fr.teldezo.cminchartres.views.account.my_account.MyAccountActivity
import fr.teldezo.cminchartres.views.account.update_profile.UpdateProfileActivity
import fr.teldezo.cminchartres.views.account.update_profile.fragment.UpdateProfileFragment
import fr.teldezo.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.KoinContextHandler
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** Job 26: update profile from my account (UpdateProfileActivity -> PUT /api/users/me/profile). */
@RunWith(RobolectricTestRunner::class)
class UpdateProfileTest {

    @get:Rule
    val stubRule = StubRule()

    @Before
    fun start() {
        startApp()
    }

    @Test
    fun theEditedProfileIsSavedOnTheServer() {
        logInDemo()
        val account = Robolectric.buildActivity(MyAccountActivity::class.java).setup().get()
        // Opens the form by tapping the personal-information row of the account screen.
        val activity = account.open<UpdateProfileActivity>(R.id.layoutPersonnal)

        val firstName = activity.findViewById<TextView>(R.id.updateProfileFirstNameEditText)
        // Waits for the loaded profile before editing, so the typed value is not replaced when the
        // profile arrives.
        assertTrue(waitFor { firstName.text.toString() == "Camille" })
        firstName.text = "Camila"
        activity.findViewById<View>(R.id.updateProfileButton).performClick()

        awaitDialog("Enregistré").clickOk()
        assertEquals(MyAccountActivity::class.java.name, activity.nextStarted())
        // The first check reads the server's copy; the second checks the app's cached profile was
        // updated too.
        assertEquals("Camila", repository.getProfile().await().firstName)
        assertEquals("Camila", repository.appProfile?.firstName)
    }

    @Test
    fun aRecreatedFormKeepsItsUnsentEditsInOneForm() {
        logInDemo()
        val account = Robolectric.buildActivity(MyAccountActivity::class.java).setup().get()
        val screen = account.openScreen<UpdateProfileActivity>(R.id.layoutPersonnal)
        // A lambda, because recreate() replaces the activity and its views, so the field is looked
        // up again on each call.
        val firstName = { screen.get().findViewById<TextView>(R.id.updateProfileFirstNameEditText) }
        assertTrue(waitFor { firstName().text.toString() == "Camille" })
        firstName().text = "Camila"

        screen.recreate()
        // Lets the rebuilt screen finish restoring before counting fragments and reading the
        // field.
        pause()
        assertEquals(1, screen.get().supportFragmentManager.fragments.filterIsInstance<UpdateProfileFragment>().size)
        // "Camila" here, not the loaded "Camille", shows the restored edit was not overwritten by
        // reloading the profile.
        assertEquals("Camila", firstName().text.toString())
    }

    @Test
    fun anExpiredSessionLeavesForTheMainScreen() {
        logInDemo()
        val account = Robolectric.buildActivity(MyAccountActivity::class.java).setup().get()
        val activity = account.open<UpdateProfileActivity>(R.id.layoutPersonnal)
        // Waits for the profile to fill the form, so the session is broken only after that load
        // has succeeded.
        assertTrue(waitFor { activity.findViewById<TextView>(R.id.updateProfileFirstNameEditText).text.isNotEmpty() })
        // The session has ended: the access token expired and the refresh token is no longer valid.
        val preferences = KoinContextHandler.get().get<Preferences>()
        // copy() keeps the access token and replaces only the refresh token, with one the server
        // will reject.
        preferences[Auth] = preferences.get<Oauth>(Auth)!!.copy(refreshToken = "expired")
        // Expires the access tokens, so the save request fails and the refresh attempt fails too.
        stubRule.stub.expireAccessTokens()
        activity.findViewById<View>(R.id.updateProfileButton).performClick()

        // The screen is expected to finish itself and start MainActivity once the session cannot
        // be renewed.
        assertTrue(waitFor { activity.isFinishing })
        assertEquals(MainActivity::class.java.name, activity.nextStarted())
    }
}
