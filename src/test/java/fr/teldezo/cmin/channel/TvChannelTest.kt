/*
 * Drives the TV channel and category screens from the home. A card in the Chaînes row opens
 * ChannelActivity, whose rows are Catégories, Directs, Replays and Vidéos. A category card there
 * opens CategoryActivity, which has three rows limited to that category. Every row except
 * Catégories ends with a Tout voir card. When the app is outdated, opening the channel page starts
 * the update screen.
 */
package fr.teldezo.cmin.channel

import fr.teldezo.StubRule
import fr.teldezo.base.domain.category.Category
import fr.teldezo.base.domain.channel.Channel
import fr.teldezo.cmin.cardTitles
import fr.teldezo.cmin.click
import fr.teldezo.cmin.opens
import fr.teldezo.cmin.shownRows
import fr.teldezo.cmin.startsUpdateScreen
import fr.teldezo.cmin.tvHome
import fr.teldezo.cmin.ui.views.category.CategoryActivity
import fr.teldezo.cmin.ui.views.category.CategoryFragment
import fr.teldezo.cmin.ui.views.channel.ChannelActivity
import fr.teldezo.cmin.ui.views.channel.ChannelFragment
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "television")
class TvChannelTest {

    @get:Rule
    val stubRule = StubRule()

    /**
     * Clicks Chartres Live TV in the home's Chaînes row and opens the started intent, asserting
     * that it targets ChannelActivity.
     */
    private fun channelPage(): ChannelFragment = tvHome().rowsSupportFragment
        .click("Chaînes") { (it as Channel).name == "Chartres Live TV" }
        .opens(ChannelActivity::class.java)

    @Test
    fun aChannelCardOpensTheChannelsRows() {
        val channel = channelPage()
        val rows = channel.shownRows(4)
        assertEquals("Chartres Live TV", channel.title)
        assertEquals(listOf("Catégories", "Directs", "Replays", "Vidéos"), rows.map { it.headerItem.name })
        // Each video row shows three titles and then Tout voir; the Catégories row lists three
        // categories and has no such card.
        assertEquals(listOf(
            listOf("Actualités", "Culture", "Sport"),
            listOf("Les 10 km de Chartres", "Le journal du soir en direct", "Concert de la Maîtrise", "Tout voir"),
            listOf("Le journal du jeudi", "Rugby : finale régionale (droits réservés)", "Chartres en lumières", "Tout voir"),
            listOf("Préparer son marathon", "Portrait d'artiste : l'atelier du vitrail", "Reportage : le marché du samedi", "Tout voir")
        ), rows.map { it.cardTitles(channel) })
    }

    @Test
    fun theChannelPageOfAnOutdatedAppOpensTheUpdateScreen() {
        // The intent is taken before the stub serves outdated data, so only the channel page's own
        // loading gets the 415.
        val intent = tvHome().rowsSupportFragment.click("Chaînes") { (it as Channel).name == "Chartres Live TV" }
        stubRule.outdateApp()
        intent.opens<ChannelFragment>(ChannelActivity::class.java).startsUpdateScreen()
    }

    @Test
    fun aCategoryCardOpensTheCategorysRows() {
        val channel = channelPage()
        channel.shownRows(4)
        // Sport narrows the channel's rows: each of the three shows one video, then Tout voir.
        val category = channel.rowsSupportFragment.click("Catégories") { (it as Category).name == "Sport" }
            .opens<CategoryFragment>(CategoryActivity::class.java)
        val rows = category.shownRows(3)
        assertEquals("Sport", category.title)
        assertEquals(listOf(
            listOf("Les 10 km de Chartres", "Tout voir"),
            listOf("Rugby : finale régionale (droits réservés)", "Tout voir"),
            listOf("Préparer son marathon", "Tout voir")
        ), rows.map { it.cardTitles(category) })
    }
}
