/*
 * A focusable Leanback card whose only content is the tv card layout, attached at construction; it
 * binds no data.
 */
package fr.teldezo.cmin.ui.components.card

import android.content.Context
import android.view.LayoutInflater
import androidx.leanback.widget.BaseCardView
import fr.teldezo.cmin.R

class TvCard(
    context: Context,
) : BaseCardView(context) {

    init {
        isFocusable = true
        isFocusableInTouchMode = true

        LayoutInflater.from(context).inflate(R.layout.tv_card, this)
    }
}
