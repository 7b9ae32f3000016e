/*
 * A focusable leanback card for a channel shortcut: onBind tints the indicator icon with the
 * channel's colour and shows the channel's name as its title.
 */
package fr.teldezo.cmin.ui.components.card

import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView

import androidx.leanback.widget.BaseCardView

import fr.teldezo.base.domain.channel.Channel
import fr.teldezo.cmin.R

class QuickAccessCard(context: Context) : BaseCardView(context) {

    private val title : TextView
    private val channelIndicator: ImageView

    init {
        isFocusable = true
        isFocusableInTouchMode = true

        val inflater = LayoutInflater.from(context)

        val view = inflater.inflate(R.layout.item_tv_quick_access, this)
        channelIndicator = view.findViewById(R.id.indicator)
        title = view.findViewById(R.id.category_title)
    }

    fun onBind(channel: Channel) {
        // Color.parseColor accepts strings such as "#RRGGBB" or "#AARRGGBB" and throws
        // IllegalArgumentException otherwise, so an unparseable colour fails the whole bind;
        // SRC_ATOP paints the colour over the icon's opaque pixels.
        channelIndicator.setColorFilter(Color.parseColor(channel.color), PorterDuff.Mode.SRC_ATOP)
        title.text = channel.name
    }

    fun unBind() {

    }
}
