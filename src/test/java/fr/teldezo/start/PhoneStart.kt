package fr.teldezo.start

import fr.teldezo.StubRule
import fr.teldezo.cminchartres.start.startMainActivity
import fr.teldezo.cminchartres.start.texts
import fr.teldezo.waitFor
import fr.teldezo.cminchartres.views.home.HomeFragment
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The phone app from its launcher against the API stand-in: the splash screen loads the config and
 * the translations, checks the API version and opens the home screen, whose texts are printed.
 * The phone screen is made tall (w411dp-h8000dp) so that every home row is laid out at once.
 * README: mvn -B test -Dtest=PhoneStart -Dtest.redirect=false -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h8000dp")
class PhoneStart {

    @get:Rule
    val stubRule = StubRule()

    @Test
    fun launcherOpensTheHomeScreen() {
        val main = startMainActivity()
        // One row of each kind of the stand-in's home configuration, with its content.
        val rows = listOf(
            "Le journal du soir en direct",     // banner
            "En direct", "Basket : Chartres reçoit Orléans",
            "Directs à venir", "Conseil municipal",
            "Accès rapide", "Sport 28",
            "Actualités", "Travaux place des Épars : le calendrier",
            "Replays", "Le journal du jeudi",
            "Vidéos", "Préparer son marathon"
        )
        fun shown(text: String) = main.texts().any { it.contains(text) }
        waitFor { rows.all(::shown) }

        println("---- home screen ----")
        main.texts().forEach(::println)
        println("---------------------")

        assertTrue(main.navigator.currentFragment() is HomeFragment)
        rows.forEach { assertTrue("\"$it\" not shown", shown(it)) }
    }
}
