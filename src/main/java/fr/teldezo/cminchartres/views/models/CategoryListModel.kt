/*
 * Binds a category's name into a list row and makes the whole row clickable. With a category set,
 * a tap reports it to the callback. With none, the listener and the title are cleared, so a
 * recycled row keeps nothing of the previous category.
 */
package fr.teldezo.cminchartres.views.models

import android.view.View
import android.widget.TextView
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyHolder
import fr.teldezo.base.domain.category.Category
import fr.teldezo.cminchartres.R
import fr.teldezo.cminchartres.views.controllers.RowData

abstract class CategoryListModel : EpoxyLoaderModel<CategoryListModel.Holder>() {

    @EpoxyAttribute
    var category: Category? = null

    @EpoxyAttribute
    var callback: RowData.CategoryRowData? = null

    override fun bind(holder: Holder) {
        super.bind(holder)

        // Both branches write the title and the listener, so a reused holder always matches the
        // current category.
        category.let { cat ->
            if (cat != null) {
                holder.root.setOnClickListener {
                    callback?.onCategoryClicked(category)
                }
                holder.title.text = cat.name
            } else {
                holder.root.setOnClickListener(null)
                holder.title.text = ""
            }
        }
    }

    inner class Holder: EpoxyHolder() {

        lateinit var title: TextView
        lateinit var root: View

        override fun bindView(itemView: View) {
            root = itemView
            title = itemView.findViewById(R.id.category_title)
        }

    }

}
