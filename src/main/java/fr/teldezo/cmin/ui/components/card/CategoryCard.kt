/*
 * A focusable leanback card that shows one category's name; onBind sets the text and the card's
 * selected state is passed on to the title.
 */
package fr.teldezo.cmin.ui.components.card

import android.content.Context
import android.view.LayoutInflater
import android.widget.TextView

import androidx.leanback.widget.BaseCardView

import fr.teldezo.base.domain.category.Category
import fr.teldezo.cmin.R

class CategoryCard(context: Context) : BaseCardView(context) {

    private val title : TextView

    init {
        isFocusable = true
        isFocusableInTouchMode = true

        val inflater = LayoutInflater.from(getContext())
        // With this card as root the layout is attached to it, so the title is found inside the
        // card itself.
        title = inflater.inflate(R.layout.item_tv_category, this).findViewById(R.id.category_title)
    }

    /**
     * Keeps the title's selected state in step with the card's.
     */
    override fun setSelected(selected: Boolean) {
        super.setSelected(selected)
        title.isSelected = selected
    }

    fun onBind(category: Category) {
        title.text = category.name
    }

    fun unBind() {

    }
}
