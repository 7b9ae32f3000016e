package fr.teldezo.start

import fr.teldezo.StubRule
import fr.teldezo.base.domain.video.Video
import fr.teldezo.cmin.cardTitles
import fr.teldezo.cmin.shownRows
import fr.teldezo.cmin.startScreen
import fr.teldezo.cmin.ui.views.home.MainActivity
import fr.teldezo.cmin.ui.views.home.MainFragment
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The README's TV start command: starts the TV launcher against the API stand-in and prints the
 * home screen (row headers and card titles, in order). Also the home-rows test.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "television")
class TvStart {

    @get:Rule
    val stubRule = StubRule()

    @Test
    fun homeShowsItsRows() {
        val home = startScreen<MainFragment>(MainActivity::class.java)
        val rows = home.shownRows(6)
        // The 24/24 card (TvPresenter) shows a fixed text: the endless video's title is printed beside it.
        val endless = rows[4].adapter.get(0) as Video
        println("TV home:")
        rows.forEach { row -> println("  ${row.headerItem.name}: ${row.cardTitles(home).joinToString(" | ")}") }
        println("  (the 24/24 card plays: ${endless.title})")

        assertEquals(listOf("Directs", "Chaînes", "Replays", "Vidéos", "TV 24/24", "Services"), rows.map { it.headerItem.name })
        val titles = rows.map { it.cardTitles(home) }
        assertEquals("Les 10 km de Chartres", titles[0].first())
        assertEquals(listOf("Chartres Live TV", "Sport 28", "Ville & Patrimoine"), titles[1])
        assertEquals("Le journal du jeudi", titles[2].first())
        assertEquals("Tout voir", titles[2].last())
        assertEquals("Préparer son marathon", titles[3].first())
        assertEquals("Chartres Live 24/24", endless.title)
        assertEquals(listOf("Mentions légales", "Conditions générales d'utilisation"), titles[5])
    }
}
