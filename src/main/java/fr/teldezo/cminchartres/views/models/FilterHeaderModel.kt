package fr.teldezo.cminchartres.views.models

import android.view.View
import android.widget.TextView

import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder

import fr.teldezo.cminchartres.R

@EpoxyModelClass(layout = R.layout.item_filter_header)
abstract class FilterHeaderModel : EpoxyModelWithHolder<FilterHeaderModel.Holder>() {
    @EpoxyAttribute
    var title: String? = null

    override fun bind(holder: Holder) {
        super.bind(holder)
        // A null title clears the text view, so a recycled view does not keep the title it showed
        // before.
        holder.title.text = title
    }

    inner class Holder : EpoxyHolder() {
        lateinit var title: TextView
        override fun bindView(itemView: View) {
            title = itemView.findViewById(R.id.filter_title)
        }
    }

}
