/*
 * Adds a View extension that maps true to VISIBLE and false to GONE, so hidden views give up their
 * layout space.
 */
package fr.teldezo.mediaplayer.ui

import android.view.View

internal fun View.setVisible(visible : Boolean) {
    visibility = if (visible) View.VISIBLE else View.GONE
}
