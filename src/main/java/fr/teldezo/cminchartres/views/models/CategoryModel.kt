/*
 * Renders one category entry from three cases: with no category and no callback it shows an empty
 * placeholder, with no category but a callback it shows an others entry, and with a category it
 * shows that category. A tap hands the callback either the category alone or, for the others
 * entry, null plus the stored list.
 */
package fr.teldezo.cminchartres.views.models

import android.view.View
import android.widget.TextView
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyHolder
import fr.teldezo.base.domain.category.Category
import fr.teldezo.cminchartres.R
import fr.teldezo.cminchartres.views.controllers.RowData
import fr.teldezo.extensions.getString

abstract class CategoryModel : EpoxyLoaderModel<CategoryModel.Holder>() {

    @EpoxyAttribute
    var category: Category? = null

    @EpoxyAttribute
    var list: List<Category>? = null

    @EpoxyAttribute
    var callback: RowData.CategoryRowData? = null

    override fun bind(holder: Holder) {
        super.bind(holder)
        category.let { cat ->
            if (cat == null && callback == null) {
                holder.title.setOnClickListener(null)
                holder.title.text = ""
                setViewsBackground(listOf(holder.title), R.drawable.placeholder)
            } else if (cat == null) {
                setViewsBackground(listOf(holder.title), R.drawable.background_button)
                holder.title.text =
                    holder.title.context.getString("category_others")
                holder.title.setOnClickListener {
                    callback?.onCategoryClicked(null, list)
                }
            } else {
                setViewsBackground(listOf(holder.title), R.drawable.background_button)
                holder.title.text = cat.name
                holder.title.setOnClickListener {
                    callback?.onCategoryClicked(cat, null)
                }
            }
        }
    }

    inner class Holder: EpoxyHolder() {

        lateinit var title: TextView

        override fun bindView(itemView: View) {
            title = itemView.findViewById(R.id.category)
        }

    }

}
