/*
 * A focusable Leanback card that shows the title text of a CMSType and passes its selected state
 * on to that title.
 */
package fr.teldezo.cmin.ui.components.card

import android.content.Context
import android.view.LayoutInflater
import android.widget.TextView
import androidx.leanback.widget.BaseCardView
import fr.teldezo.base.domain.contact.CMSType
import fr.teldezo.cmin.R
import fr.teldezo.extensions.getString

class SettingsCard(
    context: Context
) : BaseCardView(context) {

    private val title: TextView

    init {

        isFocusable = true
        isFocusableInTouchMode = true

        // With this card as root the layout is attached to it, so the view returned is the card
        // itself and the title lookup searches inside the card.
        val view = LayoutInflater.from(context).inflate(R.layout.settings_card, this)

        title = view.findViewById(R.id.title)
    }

    fun onBind(settings: CMSType) {
        title.text = context.getString(settings.title)
    }

    override fun setSelected(selected: Boolean) {
        super.setSelected(selected)
        title.isSelected = selected
    }
}
