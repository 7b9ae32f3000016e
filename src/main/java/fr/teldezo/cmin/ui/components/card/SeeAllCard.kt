/*
 * A focusable leanback card that leads to a full list: its main text comes from the "see_all"
 * string, and its title and date show only while it is activated.
 */
package fr.teldezo.cmin.ui.components.card

import android.content.Context
import android.view.LayoutInflater
import android.widget.TextView

import androidx.leanback.widget.BaseCardView

import fr.teldezo.cmin.R
import fr.teldezo.extensions.getString

class SeeAllCard(context: Context)  : BaseCardView(context) {

    private val title : TextView
    private val date : TextView

    init {
        isFocusable = true
        isFocusableInTouchMode = true

        val inflater = LayoutInflater.from(getContext())
        val view = inflater.inflate(R.layout.see_all_card, this)
        title = view.findViewById(R.id.video_title)
        date = view.findViewById(R.id.video_date)
        // This runs the override below, which reads title and date, so it must come after both are
        // assigned; the card starts with them hidden.
        isActivated = false
        findViewById<TextView>(R.id.mainText).text = getString(context, "see_all")
    }

    override fun setActivated(activated: Boolean) {
        super.setActivated(activated)
        title.visibility = if (activated) VISIBLE else GONE
        date.visibility = if (activated) VISIBLE else GONE
    }

}
