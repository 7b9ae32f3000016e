/*
 * Robolectric test on a television configuration for an outdated app. Starting the main activity
 * leads to the TV update activity, whose title reads Mise à jour nécessaire. Its button opens the
 * app's own store page through an ACTION_VIEW market intent.
 */
package fr.teldezo.cmin.update

import android.content.Intent
import android.widget.TextView
import fr.teldezo.StubRule
import fr.teldezo.cmin.R
import fr.teldezo.outdatedAppData
import fr.teldezo.cmin.ui.views.home.MainActivity
import fr.teldezo.cmin.ui.views.update.UpdateTVActivity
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
class TvUpdateTest {

    /** The stand-in answers 415 on every endpoint to an app older than its minimum version. */
    @get:Rule
    val stubRule = StubRule(outdatedAppData())

    @Test
    fun anOutdatedAppShowsTheUpdateScreen() {
        val home = shadowOf(Robolectric.buildActivity(MainActivity::class.java).setup().get())
        // peekNextStartedActivity leaves the intent in the queue, so nextStartedActivity below
        // still returns it.
        assertTrue(waitFor { home.peekNextStartedActivity() != null })
        val intent = home.nextStartedActivity
        assertEquals(UpdateTVActivity::class.java.name, intent.component?.className)
        // The update screen is built from the intent that the main activity asked for.
        val update = Robolectric.buildActivity(UpdateTVActivity::class.java, intent).setup().get()
        assertEquals("Mise à jour nécessaire", update.findViewById<TextView>(R.id.updateTitle).text.toString())
        update.findViewById<TextView>(R.id.updateButton).performClick()
        val store = shadowOf(update).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, store.action)
        // The package name is read from the activity, so the expected link follows the test
        // build's application id.
        assertEquals("market://details?id=${update.packageName}", store.dataString)
    }
}
