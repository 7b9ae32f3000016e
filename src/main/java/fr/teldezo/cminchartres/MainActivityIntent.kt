/*
 * Builds an explicit MainActivity intent carrying the given screen under MainActivity.SCREEN, read
 * in onCreate.
 */
package fr.teldezo.cminchartres

import android.content.Context
import android.content.Intent
import fr.teldezo.base.domain.navigator.Screen

fun Context.mainActivityIntent(screen: Screen): Intent {
    return Intent(this, MainActivity::class.java).apply {
        putExtra(MainActivity.SCREEN, screen)
    }
}
