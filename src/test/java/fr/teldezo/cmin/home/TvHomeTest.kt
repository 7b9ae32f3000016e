/*
 * Robolectric tests on a television configuration for the home screen's rows. They cover the
 * background taken from a selected card's cover, and the live and timer parts of an upcoming
 * live's card as it is bound, unbound and bound again. They also cover the TV 24/24 row, whose
 * single card opens the details of video 501. The data file's path for video 201's cover is
 * replaced by a PNG data URI built in the test, so a real image can be decoded for the background.
 */
package fr.teldezo.cmin.home

import android.view.View
import android.widget.FrameLayout
import androidx.leanback.app.BackgroundManager
import fr.teldezo.StubRule
import fr.teldezo.base.domain.video.Video
import fr.teldezo.cmin.cardTitles
import fr.teldezo.cmin.click
import fr.teldezo.cmin.items
import fr.teldezo.cmin.ui.components.card.IncomingLiveCard
import fr.teldezo.dataFile
import fr.teldezo.cmin.listRows
import fr.teldezo.cmin.select
import fr.teldezo.cmin.tvHome
import fr.teldezo.cmin.ui.views.details.VideoDetailsActivity
import fr.teldezo.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.io.ByteArrayOutputStream
import java.awt.image.BufferedImage
import java.util.Base64
import javax.imageio.ImageIO

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "television")
class TvHomeTest {

    /** Video 201's cover is a real 64x36 picture (the stand-in serves no images). */
    private val cover = ByteArrayOutputStream().also { ImageIO.write(BufferedImage(64, 36, BufferedImage.TYPE_INT_RGB), "png", it) }
        .let { "data:image/png;base64," + Base64.getEncoder().encodeToString(it.toByteArray()) }

    @get:Rule
    val stubRule = StubRule(dataFile { it.replace("\"/img/videos/201.jpg\"", "\"$cover\"") })

    @Test
    fun theSelectedCardsCoverBecomesTheBackground() {
        val home = tvHome()
        val background = BackgroundManager.getInstance(home.requireActivity())
        // There is no background before any selection, so a drawable found later comes from the
        // selection itself.
        assertNull(background.drawable)
        val replays = home.adapter.listRows().indexOfFirst { it.headerItem.name == "Replays" }
        // Selects the first card of the Replays row without clicking it, so the selection alone
        // has to set the background.
        home.rowsSupportFragment.select(replays, 0, click = false)
        assertTrue(waitFor { background.drawable != null })
    }

    /**
     * An upcoming live's card shows the live tag once its event has started (a card of the row
     * bound again to a live on air), and its timer again when recycled for an upcoming live.
     */
    @Test
    fun anUpcomingLiveCardTurnsLiveAndBackToATimer() {
        val home = tvHome()
        val lives = home.adapter.listRows().single { it.headerItem.name == "Directs" }
        val upcoming = lives.items().first { (it as? Video)?.id == "105" }
        val presenter = lives.adapter.getPresenter(upcoming)
        // The holder is made directly from the row's presenter, outside the row's list, so one
        // holder can be bound to two items in turn, as a recycled card would be.
        val holder = presenter.onCreateViewHolder(FrameLayout(home.requireContext()))
        val card = holder.view as IncomingLiveCard
        // Video 101 is bound to the holder created for the upcoming 105, so the card must switch
        // to the live state: tag visible, timer block gone.
        presenter.onBindViewHolder(holder, lives.items().first { (it as? Video)?.id == "101" })
        assertEquals(listOf(View.VISIBLE, View.GONE), listOf(card.liveTag.visibility, card.blocTimer.visibility))
        presenter.onUnbindViewHolder(holder)
        // After the unbind, the same holder gets the upcoming video back.
        presenter.onBindViewHolder(holder, upcoming)
        // The tag is hidden again and both the timer block and the timer itself are visible.
        assertEquals(listOf(View.GONE, View.VISIBLE, View.VISIBLE), listOf(card.liveTag.visibility, card.blocTimer.visibility, card.timer.visibility))
        presenter.onUnbindViewHolder(holder)
    }

    /** The 24/24 stream (api/videos/endless) on the launcher's home: a TvCard opening its details. */
    @Test
    fun theEndlessStreamShowsAsThe2424Card() {
        val home = tvHome()
        val row = home.adapter.listRows().single { it.headerItem.name == "TV 24/24" }
        assertEquals(listOf("TV 24/24"), row.cardTitles(home))
        // The click predicate accepts any item, as the row's only card is the one wanted.
        val details = home.rowsSupportFragment.click("TV 24/24") { true }
        assertEquals(VideoDetailsActivity::class.java.name, details?.component?.className)
        // The details intent carries the Video as a parcelable under VideoDetailsActivity.VIDEO;
        // id 501 is the endless stream's video.
        assertEquals("501", details!!.getParcelableExtra<Video>(VideoDetailsActivity.VIDEO)!!.id)
    }
}
