/*
 * Shows a fixed empty-list message. The model has no attributes, so the text, fetched by key, is
 * set once when the holder binds its view.
 */
package fr.teldezo.cminchartres.views.models

import android.view.View
import android.widget.TextView
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelWithHolder
import fr.teldezo.cminchartres.R
import fr.teldezo.extensions.getString

abstract class EmptyListModel : EpoxyModelWithHolder<EmptyListModel.Holder>() {

    inner class Holder : EpoxyHolder() {

        override fun bindView(itemView: View) {
            itemView.findViewById<TextView>(R.id.emptyListText).text =
                itemView.context.getString("empty_list")
        }

    }

}
