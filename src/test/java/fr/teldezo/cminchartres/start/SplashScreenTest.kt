/*
 * Starts the launcher with a push link and checks where each kind of link lands. A video link
 * starts VideoActivity with its number as videoID, the 24/24 link plays the live stream, the live
 * link selects the live tab, and a news link opens the news screen with its text. A second class
 * starts with data marking the app outdated; the splash then opens UpdateActivity, whose button
 * opens the store page of the app's package.
 */
package fr.teldezo.cminchartres.start

import android.content.Intent
import fr.teldezo.StubRule
import fr.teldezo.outdatedAppData
import fr.teldezo.base.view.update.UpdateActivity
import fr.teldezo.cminchartres.R
import fr.teldezo.cminchartres.views.news.NewsFragment
import fr.teldezo.cminchartres.views.video.VideoActivity
import fr.teldezo.cminchartres.video.openVideo
import fr.teldezo.cminchartres.video.sources
import fr.teldezo.cminchartres.video.waitForSources
import fr.teldezo.cminchartres.views.viewpager.FragmentViewPager
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The plain start (launcher -> home) is fr.teldezo.start.PhoneStart. */
@RunWith(RobolectricTestRunner::class)
class SplashScreenTest {

    @get:Rule
    val stubRule = StubRule()

    @Test
    fun aLinkOpensItsScreen() {
        // The number at the head of the last path segment, 202 in "202-le-resume-du-derby", must
        // reach the intent as videoID.
        val withVideo = startMainActivity("https://www.broadcaster.example/fr/videos/202-le-resume-du-derby")
        val video = nextStarted(withVideo)
        assertEquals(VideoActivity::class.java.name, video.component?.className)
        assertEquals(202, video.getIntExtra("videoID", 0))

        // The activity started from the 24/24 link is not checked by class here; openVideo builds
        // it as a VideoActivity from that intent.
        val endless = openVideo(nextStarted(startMainActivity("https://www.broadcaster.example/fr/tv-24-24")))
        endless.waitForSources(1)
        assertEquals("/media/live/501.m3u8", endless.sources.single().uri.path)

        val withLive = startMainActivity("https://www.broadcaster.example/fr/live")
        // Checked right after startMainActivity returns, without waitFor, so the link must be
        // applied while MainActivity is set up.
        assertEquals(R.id.live, withLive.findViewById<BottomNavigationView>(R.id.bottomnav_view).selectedItemId)
        assertTrue(withLive.navigator.currentFragment() is FragmentViewPager)

        val withNews = startMainActivity("https://www.broadcaster.example/fr/news/3-festival-de-l-orgue")
        assertTrue(withNews.navigator.currentFragment() is NewsFragment)
        assertTrue(withNews.waitForText("Festival de l'orgue : la programmation"))
    }
}

@RunWith(RobolectricTestRunner::class)
class SplashOutdatedAppTest {

    @get:Rule
    val stubRule = StubRule(outdatedAppData())

    @Test
    fun anOutdatedAppShowsTheUpdateScreen() {
        val next = nextStarted(startLauncher())
        assertEquals(UpdateActivity::class.java.name, next.component?.className)

        val update = Robolectric.buildActivity(UpdateActivity::class.java, next).setup().get()
        update.tapText("Mettre à jour")
        // Read without waiting, so the tap must start the store intent on the spot.
        val store = shadowOf(update).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, store.action)
        assertEquals("market://details?id=fr.teldezo.cminchartres", store.dataString)
    }
}
