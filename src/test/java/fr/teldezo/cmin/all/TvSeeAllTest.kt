/*
 * Drives the TV see-all screen the way a remote would. The home's Replays row ends with a
 * SeeAllPresenter card, which opens AllActivity. That screen holds one row of replays per channel,
 * then a Chaînes row. A channel card in the Chaînes row opens a preview of that channel's
 * categories and replays. When the app is outdated, opening see-all starts the update screen.
 */
package fr.teldezo.cmin.all

import fr.teldezo.StubRule
import fr.teldezo.base.domain.channel.Channel
import fr.teldezo.cmin.cardTitles
import fr.teldezo.cmin.click
import fr.teldezo.cmin.opens
import fr.teldezo.cmin.shownRows
import fr.teldezo.cmin.startsUpdateScreen
import fr.teldezo.cmin.tvHome
import fr.teldezo.cmin.ui.components.presenter.SeeAllPresenter
import fr.teldezo.cmin.ui.views.all.AllActivity
import fr.teldezo.cmin.ui.views.all.AllFragment
import fr.teldezo.cmin.ui.views.all.categories.preview.CategoryPreviewActivity
import fr.teldezo.cmin.ui.views.all.categories.preview.CategoryPreviewFragment
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "television")
class TvSeeAllTest {

    @get:Rule
    val stubRule = StubRule()

    /**
     * Clicks the SeeAllPresenter card of the home's Replays row and opens the started intent,
     * asserting that it targets AllActivity.
     */
    private fun allReplays(): AllFragment = tvHome().rowsSupportFragment
        .click("Replays") { it is SeeAllPresenter }
        .opens(AllActivity::class.java)

    @Test
    fun seeAllShowsTheTypeOnEveryChannel() {
        val all = allReplays()
        val rows = all.shownRows(4)
        assertEquals("Replay", all.title)
        // The screen holds three channel rows, then Chaînes; rows[1] is Sport 28, whose three
        // replays are followed by a Tout voir card.
        assertEquals(listOf("Chartres Live TV", "Sport 28", "Ville & Patrimoine", "Chaînes"), rows.map { it.headerItem.name })
        assertEquals(listOf("Football : le match du week-end", "Basket : le résumé de la victoire", "Handball : retour sur le déplacement", "Tout voir"),
            rows[1].cardTitles(all))
    }

    @Test
    fun seeAllOfAnOutdatedAppOpensTheUpdateScreen() {
        // The intent is taken while the app is current. Only the see-all screen's own loading runs
        // after outdateApp, so that loading alone meets the 415.
        val intent = tvHome().rowsSupportFragment.click("Replays") { it is SeeAllPresenter }
        stubRule.outdateApp()
        intent.opens<AllFragment>(AllActivity::class.java).startsUpdateScreen()
    }

    @Test
    fun aChannelOfSeeAllPreviewsItsCategoriesAndType() {
        val all = allReplays()
        all.shownRows(4)
        // Items of the Chaînes row are Channel objects, so the cast holds. Sport 28's preview has
        // a Catégories row and a Replays row.
        val preview = all.rowsSupportFragment.click("Chaînes") { (it as Channel).name == "Sport 28" }
            .opens<CategoryPreviewFragment>(CategoryPreviewActivity::class.java)
        val rows = preview.shownRows(2)
        assertEquals("Sport 28", preview.title)
        assertEquals(listOf("Catégories", "Replays"), rows.map { it.headerItem.name })
        assertEquals(listOf(
            listOf("Basket", "Football", "Handball"),
            listOf("Football : le match du week-end", "Basket : le résumé de la victoire", "Handball : retour sur le déplacement")
        ), rows.map { it.cardTitles(preview) })
    }
}
