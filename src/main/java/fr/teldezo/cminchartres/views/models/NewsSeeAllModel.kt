/*
 * Epoxy model for the see-all row of the news section, using the row_see_all layout. Its label
 * comes from the news_see_all string key, and a tap calls onAllNewsClicked on the callback.
 */
package fr.teldezo.cminchartres.views.models

import android.view.View
import android.widget.TextView
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import fr.teldezo.base.domain.config.Row
import fr.teldezo.cminchartres.R
import fr.teldezo.cminchartres.views.controllers.RowData
import fr.teldezo.extensions.getString

@EpoxyModelClass(layout = R.layout.row_see_all)
abstract class NewsSeeAllModel : EpoxyModelWithHolder<NewsSeeAllModel.Holder>() {
    @EpoxyAttribute
    var row: Row? = null

    @EpoxyAttribute var callback: RowData.NewsRowData? = null

    inner class Holder : EpoxyHolder() {
        lateinit var root: View
        lateinit var newsText: TextView

        override fun bindView(itemView: View) {
            root = itemView
            newsText = itemView.findViewById(R.id.newsText)
        }
    }

    override fun bind(holder: Holder) {
        super.bind(holder)

        // The click listener is attached only when row is set. The row value itself is not read.
        row?.let {
            holder.root.setOnClickListener { callback?.onAllNewsClicked() }
        }
        holder.newsText.text = holder.root.context.getString("news_see_all")
    }
}
