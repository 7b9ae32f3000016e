/*
 * Checks the interstitial cadence, with the app data edited so that one comes every second screen
 * and can be closed after one second. The first tab change must open nothing, and the second must
 * start InterstitialActivity. On that activity the close icon stays hidden until the timer runs
 * out, and tapping it finishes the activity.
 */
package fr.teldezo.cminchartres.start

import android.view.View
import android.widget.ImageView
import com.google.android.material.bottomnavigation.BottomNavigationView
import fr.teldezo.StubRule
import fr.teldezo.dataFile
import fr.teldezo.base.view.interstitial.InterstitialActivity
import fr.teldezo.cminchartres.R
import fr.teldezo.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.nio.file.Path

@RunWith(RobolectricTestRunner::class)
class InterstitialTest {

    /** An interstitial every second screen, closable after one second. */
    private val everySecondScreen: Path = dataFile {
        // String.replace needs the exact spacing of the data text. If it differs, nothing is
        // replaced and the test runs with the values left as they were.
        it.replace("\"interstitial_frequency\": 3", "\"interstitial_frequency\": 2")
            .replace("\"interstitial_timer\": 5", "\"interstitial_timer\": 1")
    }

    @get:Rule
    val stubRule = StubRule(everySecondScreen)

    @Test
    fun everyNthScreenShowsTheInterstitialUntilClosed() {
        val main = startMainActivity()
        val tabs = main.findViewById<BottomNavigationView>(R.id.bottomnav_view)

        tabs.selectedItemId = R.id.live
        val oneSecond = System.currentTimeMillis() + 1_000
        // Waits until an activity starts or one second passes, whichever comes first; null then
        // proves that no interstitial followed the first screen.
        waitFor { shadowOf(main).peekNextStartedActivity() != null || System.currentTimeMillis() > oneSecond }
        assertNull("an interstitial after one screen", shadowOf(main).nextStartedActivity)

        tabs.selectedItemId = R.id.replay
        val ad = nextStarted(main)
        assertEquals(InterstitialActivity::class.java.name, ad.component?.className)

        val interstitial = Robolectric.buildActivity(InterstitialActivity::class.java, ad).setup().get()
        val close = interstitial.findViewById<ImageView>(R.id.imageView_close)
        // The icon starts GONE and must turn VISIBLE once interstitial_timer, here 1 second, has
        // run.
        assertEquals(View.GONE, close.visibility)
        assertTrue(waitFor { close.visibility == View.VISIBLE })
        close.performClick()
        assertTrue(interstitial.isFinishing)
    }
}
