/*
 * Robolectric tests of account creation from the login screen's create button, with the form
 * filled and sent the same way each time. A new address ends in a welcome dialog whose OK opens
 * the contact screen with the user logged in. An address already in use shows the server's message
 * on the email field and leaves no one logged in. An app made outdated after the screen is open
 * finishes the screen and opens the update screen.
 */
package fr.teldezo.cminchartres.account

import android.app.Activity
import android.view.View
import com.google.android.material.textfield.TextInputLayout
import fr.teldezo.StubRule
import fr.teldezo.base.view.update.UpdateActivity
import fr.teldezo.cminchartres.R
import fr.teldezo.cminchartres.views.account.create_account.CreateUserActivity
import fr.teldezo.cminchartres.views.contact.ContactActivity
import fr.teldezo.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Job 23: create an account from the login screen (CreateUserActivity -> POST /api/users, then logged in). */
@RunWith(RobolectricTestRunner::class)
class CreateAccountTest {

    @get:Rule
    val stubRule = StubRule()

    @Before
    fun start() {
        // The app is started before every test, so its modules, configuration and translations are
        // loaded before any screen is built.
        startApp()
    }

    private fun Activity.fill(email: String, userName: String) {
        type(R.id.createAccountFirstNameEditText, "Alex")
        type(R.id.createAccountLastNameEditText, "Durand")
        type(R.id.createAccountEmailEditText, email)
        type(R.id.createAccountUserNameEditText, userName)
        type(R.id.createAccountPasswordEditText, "secret12")
        type(R.id.createAccountRepeatEditText, "secret12")
        // The pause lets the form's delayed clearing of field errors run before the click, so none
        // is still pending when the request's answer arrives.
        pause()
        // The same id the login screen uses for the button that opened this screen; here it is the
        // form's submit button.
        findViewById<View>(R.id.createAccountButton).performClick()
    }

    @Test
    fun aNewAccountIsCreatedAndLoggedIn() {
        val activity = loginScreen().open<CreateUserActivity>(R.id.createAccountButton)
        activity.fill("alex@example.org", "alex")

        awaitDialog("Bienvenue !").clickOk()
        assertEquals(ContactActivity::class.java.name, activity.nextStarted())
        // Creating the account also logs the user in, with the first name typed in the form.
        assertTrue(repository.isUserConnected())
        assertEquals("Alex", repository.appProfile?.firstName)
    }

    @Test
    fun anOutdatedAppIsSentToTheUpdateScreen() {
        val activity = loginScreen().open<CreateUserActivity>(R.id.createAccountButton)
        // The app is outdated after the screen opened, so only the creation request gets the
        // outdated answer.
        stubRule.outdateApp()
        activity.fill("alex@example.org", "alex")
        assertTrue(waitFor { activity.isFinishing })
        assertEquals(UpdateActivity::class.java.name, activity.nextStarted())
    }

    @Test
    fun aTakenEmailShowsTheServersErrorOnItsField() {
        val activity = loginScreen().open<CreateUserActivity>(R.id.createAccountButton)
        activity.fill(DEMO_EMAIL, "alex")

        val email = activity.findViewById<TextInputLayout>(R.id.createAccountEmailLayout)
        // The field's error is the failure message, so a failing run shows what the field held.
        assertTrue("${email.error}", waitFor { email.error == "This e-mail address is already used." })
        assertFalse(repository.isUserConnected())
    }
}
