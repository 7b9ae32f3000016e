/*
 * Covers the password change on both layouts: the tablet account screen's second tab, and
 * ModifyPasswordActivity opened from the phone account screen. changePassword fills the form and
 * submits it. The tests then check the saved dialog and a login with the new password, the
 * server's error on a wrong current password, and that recreating the screen keeps a single form
 * fragment.
 */
package fr.teldezo.cminchartres.account

import android.app.Activity
import android.view.View
import com.google.android.material.tabs.TabLayout
import com.google.android.material.textfield.TextInputLayout
import fr.teldezo.StubRule
import fr.teldezo.await
import fr.teldezo.base.domain.command.OauthCommand
import fr.teldezo.cminchartres.R
import fr.teldezo.cminchartres.views.account.modify_password.ModifyPasswordActivity
import fr.teldezo.cminchartres.views.account.modify_password.fragment.ModifyPasswordFragment
import fr.teldezo.cminchartres.views.account.my_account.MyAccountActivity
import fr.teldezo.cminchartres.views.account.my_account_tab.MyAccountTabActivity
import fr.teldezo.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Job 27: change password (the tablet account tab / ModifyPasswordActivity -> PUT /api/users/me/profile/password). */
@RunWith(RobolectricTestRunner::class)
class ModifyPasswordTest {

    @get:Rule
    val stubRule = StubRule()

    @Before
    fun start() {
        startApp()
    }

    /**
     * Types the new password into both the new and the repeat fields so they match, and waits
     * before clicking the button.
     */
    private fun Activity.changePassword(old: String, new: String) {
        type(R.id.modifyPasswordOldPasswordEditText, old)
        type(R.id.modifyPasswordNewPasswordEditText, new)
        type(R.id.modifyPasswordNewPasswordRepeatEditText, new)
        pause()
        findViewById<View>(R.id.modifyPasswordButton).performClick()
    }

    @Test
    @Config(qualifiers = "sw600dp")
    fun theTabletPasswordTabChangesThePassword() {
        logInDemo()
        val activity = Robolectric.buildActivity(MyAccountTabActivity::class.java).setup().get()
        // Index 1 is the password tab; MyAccountTest checks the tab order as profile first, then
        // password.
        activity.findViewById<TabLayout>(R.id.tabLayout).getTabAt(1)!!.select()
        // The tab's fragment is attached later, so the button may not exist yet and ?. keeps the
        // check false until it does.
        assertTrue(waitFor { activity.findViewById<View>(R.id.modifyPasswordButton)?.isShown == true })

        activity.changePassword(DEMO_PASSWORD, "nouveau99")

        awaitDialog("Enregistré").clickOk()
        // Confirming the dialog starts MyAccountTabActivity again.
        assertEquals(MyAccountTabActivity::class.java.name, activity.nextStarted())
        // Logging in with the new password shows the server stored it, not just the form.
        repository.connect(OauthCommand(DEMO_EMAIL, "nouveau99")).await()
    }

    @Test
    fun aWrongCurrentPasswordShowsTheServersErrorOnItsField() {
        logInDemo()
        val account = Robolectric.buildActivity(MyAccountActivity::class.java).setup().get()
        val activity = account.open<ModifyPasswordActivity>(R.id.layoutPassword)

        activity.changePassword("not-my-password", "nouveau99")

        val old = activity.findViewById<TextInputLayout>(R.id.modifyPasswordOldPasswordLayout)
        // The expected text is the server's validation message, placed on the current-password
        // field.
        assertTrue(waitFor { old.error == "This value should be the user's current password." })
    }

    @Test
    fun aRecreatedScreenShowsOneForm() {
        logInDemo()
        val account = Robolectric.buildActivity(MyAccountActivity::class.java).setup().get()
        // openScreen returns the controller, not the activity, so the screen can be recreated
        // below.
        val screen = account.openScreen<ModifyPasswordActivity>(R.id.layoutPassword)

        screen.recreate()
        // A count of 2 would mean the fragment was added again on top of the one restored from
        // saved state.
        assertEquals(1, screen.get().supportFragmentManager.fragments.filterIsInstance<ModifyPasswordFragment>().size)
    }
}
