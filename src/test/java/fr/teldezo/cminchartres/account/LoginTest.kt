/*
 * Robolectric tests of the login screen as it is opened for a result. The demo account logs in,
 * the screen finishes with CONNECTION_OK and the profile's first name is loaded. On a tablet the
 * same screen is a floating dialog window whose fields are visible and whose login works the same.
 * An empty email is flagged on its field first; a wrong password then brings the server's message
 * in an Oups dialog, leaving the screen open and no one logged in.
 */
package fr.teldezo.cminchartres.account

import android.graphics.Rect
import android.view.View
import com.google.android.material.textfield.TextInputLayout
import fr.teldezo.StubRule
import fr.teldezo.cminchartres.R
import fr.teldezo.cminchartres.views.account.inscription_connection.InscriptionConnectionActivity
import fr.teldezo.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Job 22: log in (InscriptionConnectionActivity, opened by "my videos" for a result). */
@RunWith(RobolectricTestRunner::class)
class LoginTest {

    @get:Rule
    val stubRule = StubRule()

    @Before
    fun start() {
        startApp()
    }

    @Test
    fun theDemoAccountLogsInAndItsProfileIsLoaded() {
        val activity = loginScreen()
        activity.type(R.id.mailEditTextInscriptionConnexion, DEMO_EMAIL)
        activity.type(R.id.passwordEditTextInscriptionConnexion, DEMO_PASSWORD)
        activity.findViewById<View>(R.id.connectButton).performClick()

        assertTrue(waitFor { activity.isFinishing })
        // This result code is what the screen that opened the login for a result receives.
        assertEquals(InscriptionConnectionActivity.CONNECTION_OK, shadowOf(activity).resultCode)
        // The first name comes from the profile loaded after the login, not from the typed fields.
        assertEquals("Camille", repository.appProfile?.firstName)
    }

    @Test
    @Config(qualifiers = "sw600dp")
    fun onATabletTheLoginScreenOpensInItsDialogWindowAndLogsIn() {
        val activity = loginScreen()
        assertTrue(activity.window.isFloating)
        // getGlobalVisibleRect returns true only when part of the view is visible, so the field is
        // really on screen inside the dialog window.
        assertTrue(activity.findViewById<View>(R.id.mailEditTextInscriptionConnexion).getGlobalVisibleRect(Rect()))
        activity.type(R.id.mailEditTextInscriptionConnexion, DEMO_EMAIL)
        activity.type(R.id.passwordEditTextInscriptionConnexion, DEMO_PASSWORD)
        activity.findViewById<View>(R.id.connectButton).performClick()

        assertTrue(waitFor { activity.isFinishing })
        assertEquals(InscriptionConnectionActivity.CONNECTION_OK, shadowOf(activity).resultCode)
    }

    @Test
    fun anEmptyFieldIsMarkedOnItsFieldAndAWrongPasswordShowsTheServersMessage() {
        val activity = loginScreen()
        val mail = activity.findViewById<TextInputLayout>(R.id.mailLayoutInscriptionConnexion)
        val password = activity.findViewById<TextInputLayout>(R.id.passwordLayoutInscriptionConnexion)
        // Only the password is typed, so the email is the one empty field.
        activity.type(R.id.passwordEditTextInscriptionConnexion, "wrong-password")
        activity.findViewById<View>(R.id.connectButton).performClick()

        assertTrue(waitFor { mail.error == "Champ obligatoire" })
        // The filled password field gets no error; only the empty field is marked.
        assertNull(password.error)

        activity.type(R.id.mailEditTextInscriptionConnexion, DEMO_EMAIL)
        // The same wrong password, now with the email, so the request reaches the server.
        activity.findViewById<View>(R.id.connectButton).performClick()

        val dialog = awaitDialog("Oups")
        assertEquals("Invalid username and password combination", dialog.text(R.id.body))
        dialog.clickOk()
        assertFalse(activity.isFinishing)
        // A refused login leaves no user connected.
        assertFalse(repository.isUserConnected())
    }
}
