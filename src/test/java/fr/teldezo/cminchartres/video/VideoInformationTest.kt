/*
 * Checks the panel under the player. For a plain video it shows the title, a place-and-date line
 * and the description, and share opens a chooser around an ACTION_SEND carrying the video link.
 * For an ad it shows the ad link instead of the rating and share groups. For a connected user, a
 * rating of 5 given in the dialog updates the shown average and puts a thank-you text in the
 * dialog.
 */
package fr.teldezo.cminchartres.video

import android.content.Intent
import android.view.View
import android.widget.TextView
import com.willy.ratingbar.ScaleRatingBar
import fr.teldezo.StubRule
import fr.teldezo.await
import fr.teldezo.base.domain.command.OauthCommand
import fr.teldezo.base.domain.video.getFormattedLocationDate
import fr.teldezo.cminchartres.R
import fr.teldezo.cminchartres.views.video.notation.RatingDialog
import fr.teldezo.cminchartres.views.video.videoActivityIntent
import fr.teldezo.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class VideoInformationTest {

    @get:Rule
    val stubRule = StubRule()

    @Test
    fun theInformationUnderThePlayerShowsTheVideoAndShares() {
        val video = repository.fetchVideoById(201).await()
        val activity = openVideo(app.videoActivityIntent(video))

        // Waits on the title because the panel is filled after setup; the other texts are read
        // directly once it appears.
        assertTrue(waitFor { activity.text(R.id.video_title) == "Le journal du jeudi" })
        assertEquals(video.getFormattedLocationDate(activity), activity.text(R.id.video_date))
        // The line begins with the place and " - " before the date.
        assertTrue(activity.text(R.id.video_date).startsWith("Studio Chartres Live - "))
        assertEquals("L'édition complète du journal de jeudi soir.", activity.text(R.id.video_description))

        activity.findViewById<View>(R.id.video_share).performClick()
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // EXTRA_INTENT holds the wrapped share intent; !! fails the test when it is missing.
        val share = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, share.action)
        assertEquals("https://www.broadcaster.example/videos/201", share.getStringExtra(Intent.EXTRA_TEXT))
    }

    @Test
    fun anAdShowsItsLinkInsteadOfRatingAndSharing() {
        val ad = repository.fetchVideoById(401).await()
        val activity = openVideo(app.videoActivityIntent(ad))

        assertTrue(waitFor { activity.shown(R.id.ad_link) })
        assertTrue(!activity.shown(R.id.group_share) && !activity.shown(R.id.group_notation))
        // Its click asks the package manager for a browser (Intent.resolveActivity), which fails under
        // Robolectric with the project's Guava 27.1-android; the click is not run here.
    }

    @Test
    fun aLoggedInUserRatesAVideoAndSeesTheNewAverage() {
        // Connected before the video opens; the rate button is then waited for.
        repository.connect(OauthCommand(username = "demo@example.org", password = "demo1234")).await()
        val video = repository.fetchVideoById(201).await()
        val activity = openVideo(app.videoActivityIntent(video))
        assertTrue(waitFor { activity.shown(R.id.video_notate) })

        activity.findViewById<View>(R.id.video_notate).performClick()
        // The cast fails if another dialog was the last to open.
        val dialog = ShadowDialog.getLatestDialog() as RatingDialog
        // Setting the bar directly takes the place of tapping the fifth star.
        dialog.findViewById<ScaleRatingBar>(R.id.rating_bar).rating = 5f
        dialog.findViewById<View>(R.id.validate).performClick()

        // 4, 5, 4 and now 5
        assertTrue(waitFor { activity.text(R.id.video_rating) == "4.5/5" })
        assertEquals("Merci pour votre note !", dialog.findViewById<TextView>(R.id.result).text.toString())
    }
}
