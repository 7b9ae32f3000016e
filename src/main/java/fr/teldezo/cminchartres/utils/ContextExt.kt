/*
 * Loads a drawable resource and tints it with a color resource.
 */
package fr.teldezo.cminchartres.utils

import android.content.Context
import android.graphics.drawable.Drawable
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat

fun Context.tintDrawable(@DrawableRes drawable: Int, @ColorRes color: Int): Drawable {
    // mutate() gives this drawable its own state, so the tint stays off other drawables from the
    // same resource; !! throws if the resource can't be loaded.
    return ContextCompat.getDrawable(this, drawable)!!.mutate().also {
        DrawableCompat.setTint(it, ContextCompat.getColor(this, color))
    }
}
