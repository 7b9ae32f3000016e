/*
 * Displays a styled Spannable heading in a contact section row.
 */
package fr.teldezo.cminchartres.views.models

import android.text.Spannable
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelWithHolder
import fr.teldezo.cminchartres.R

abstract class ContactTitleModel : EpoxyModelWithHolder<ContactTitleModel.Holder>() {

    /**
     * As a Spannable, the title keeps its spans when it is assigned to the TextView.
     */
    @EpoxyAttribute
    var title: Spannable? = null

    override fun bind(holder: Holder) {
        super.bind(holder)
        title?.let {
            holder.contactTitle.text = it
        }
    }

    inner class Holder : EpoxyHolder() {

        lateinit var contactTitle: TextView

        override fun bindView(itemView: View) {
            contactTitle = itemView.findViewById(R.id.row_title)
            // The white colour is applied once, when the holder binds its view, so bind only has
            // to set the text.
            contactTitle.setTextColor(
                ContextCompat.getColor(
                    itemView.context,
                    R.color.white
                )
            )
        }

    }

}
