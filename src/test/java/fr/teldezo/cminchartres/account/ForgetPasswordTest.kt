/*
 * Robolectric tests of the password reset screen opened from the login screen's forgotten-password
 * link. A known address brings the C'est noté dialog, whose OK closes the screen. An unknown
 * address shows the server's message on the email field and keeps the screen open. An app made
 * outdated before sending finishes the screen and opens the update screen.
 */
package fr.teldezo.cminchartres.account

import android.view.View
import com.google.android.material.textfield.TextInputLayout
import fr.teldezo.StubRule
import fr.teldezo.base.view.update.UpdateActivity
import fr.teldezo.cminchartres.R
import fr.teldezo.cminchartres.views.account.forget_password.ForgetPasswordActivity
import fr.teldezo.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Job 24: reset password from the login screen (ForgetPasswordActivity -> /api/users/reset-password/request). */
@RunWith(RobolectricTestRunner::class)
class ForgetPasswordTest {

    @get:Rule
    val stubRule = StubRule()

    @Before
    fun start() {
        startApp()
    }

    @Test
    fun aKnownEmailGetsTheResetMessageAndTheScreenCloses() {
        val activity = loginScreen().open<ForgetPasswordActivity>(R.id.forgetPassword)
        activity.type(R.id.mailEditTextForgetPassword, DEMO_EMAIL)
        activity.findViewById<View>(R.id.forgetPasswordSend).performClick()

        val dialog = awaitDialog("C'est noté")
        dialog.clickOk()
        // Finishing is checked straight after OK, so it must follow from that click.
        assertTrue(activity.isFinishing)
    }

    @Test
    fun anOutdatedAppIsSentToTheUpdateScreen() {
        val activity = loginScreen().open<ForgetPasswordActivity>(R.id.forgetPassword)
        activity.type(R.id.mailEditTextForgetPassword, DEMO_EMAIL)
        // The app is outdated after typing, so only the reset request gets the outdated answer.
        stubRule.outdateApp()
        activity.findViewById<View>(R.id.forgetPasswordSend).performClick()
        assertTrue(waitFor { activity.isFinishing })
        assertEquals(UpdateActivity::class.java.name, activity.nextStarted())
    }

    @Test
    fun anUnknownEmailShowsTheServersErrorOnTheField() {
        val activity = loginScreen().open<ForgetPasswordActivity>(R.id.forgetPassword)
        activity.type(R.id.mailEditTextForgetPassword, "nobody@example.org")
        // This test waits after typing so the form's delayed clearing of the field error runs
        // before the server's error is set on the field.
        pause()
        activity.findViewById<View>(R.id.forgetPasswordSend).performClick()

        val mail = activity.findViewById<TextInputLayout>(R.id.mailLayoutForgetPassword)
        assertTrue(waitFor { mail.error == "No account matches this e-mail address." })
        // The screen stays open after the refusal, so the address can be corrected.
        assertEquals(false, activity.isFinishing)
    }
}
