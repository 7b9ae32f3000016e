package fr.teldezo.cminchartres.account

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import fr.teldezo.StubRule
import fr.teldezo.cminchartres.MainActivity
import fr.teldezo.cminchartres.R
import fr.teldezo.cminchartres.views.account.inscription_connection.InscriptionConnectionActivity
import fr.teldezo.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Job 28: my videos, the bottom tab of the main screen (UserVideosListFragment): logged out, a
 * prompt opens the login screen, whose CONNECTION_OK brings the user's videos from
 * /api/users/me/videos.
 */
@RunWith(RobolectricTestRunner::class)
class UserVideosTest {

    @get:Rule
    val stubRule = StubRule()

    @Test
    fun theMyVideosTabOffersLoginThenShowsTheUsersVideos() {
        val main = Robolectric.buildActivity(MainActivity::class.java, startApp()).setup().get()
        val tabs = main.findViewById<BottomNavigationView>(R.id.bottomnav_view)
        assertEquals("Mes vidéos", tabs.menu.findItem(R.id.user_videos).title)
        tabs.selectedItemId = R.id.user_videos

        assertTrue(waitFor { main.findViewById<View>(R.id.layoutNotConnected)?.isShown == true })
        assertEquals("Connectez-vous pour retrouver vos vidéos.", main.findViewById<TextView>(R.id.textNotConnected).text)
        main.findViewById<View>(R.id.layoutNotConnected).performClick()

        val request = shadowOf(main).nextStartedActivityForResult
        assertEquals(InscriptionConnectionActivity::class.java.name, request.intent.component?.className)
        assertFalse(request.intent.getBooleanExtra(InscriptionConnectionActivity.ARG_DISPLAYED_CONTACT_AFTER_CONNECTION, true))
        // What the login screen does (LoginTest), then its result comes back to this tab.
        logInDemo()
        shadowOf(main).receiveResult(request.intent, InscriptionConnectionActivity.CONNECTION_OK, null)
        // A flick at the list's end while the first page is on its way asks for no page twice.
        val list = main.findViewById<RecyclerView>(R.id.video_list)
        list.smoothScrollBy(0, 1)

        // Newest first: /api/users/me/videos pages by event date.
        val titles = listOf("Le journal du jeudi", "Les vitraux racontés")
        assertTrue(waitFor { list.shownTexts().map { it.trim() }.filter { it in titles } == titles })
        // The user's three videos, each once.
        pause()
        assertEquals(3, list.adapter!!.itemCount)
        assertFalse(main.findViewById<View>(R.id.layoutNotConnected).isShown)
    }
}
