/*
 * Creates a CategoryCard for each view holder, binds it with the item cast to Category, and calls
 * its unBind when Leanback unbinds the holder. Any other item type throws ClassCastException.
 */
package fr.teldezo.cmin.ui.components.presenter

import android.view.ViewGroup
import androidx.leanback.widget.Presenter
import fr.teldezo.base.domain.category.Category
import fr.teldezo.cmin.ui.components.card.CategoryCard

class CategoryPresenter : Presenter() {

    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder {
        val view = CategoryCard(parent.context)

        return ViewHolder(view)
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, item: Any?) {
        (viewHolder.view as CategoryCard).onBind(item as Category)
    }

    override fun onUnbindViewHolder(viewHolder: Presenter.ViewHolder) {
        (viewHolder.view as CategoryCard).unBind()
    }
}
