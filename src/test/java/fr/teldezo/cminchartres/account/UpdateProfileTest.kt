package fr.teldezo.cminchartres.account

import android.view.View
import android.widget.TextView
import fr.teldezo.StubRule
import fr.teldezo.await
import fr.teldezo.cminchartres.R
import fr.teldezo.cminchartres.views.account.my_account.MyAccountActivity
import fr.teldezo.cminchartres.views.account.update_profile.UpdateProfileActivity
import fr.teldezo.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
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
        val activity = account.open<UpdateProfileActivity>(R.id.layoutPersonnal)

        val firstName = activity.findViewById<TextView>(R.id.updateProfileFirstNameEditText)
        assertTrue(waitFor { firstName.text.toString() == "Camille" })
        firstName.text = "Camila"
        activity.findViewById<View>(R.id.updateProfileButton).performClick()

        awaitDialog("Enregistré").clickOk()
        assertEquals(MyAccountActivity::class.java.name, activity.nextStarted())
        assertEquals("Camila", repository.getProfile().await().firstName)
        assertEquals("Camila", repository.appProfile?.firstName)
    }
}
