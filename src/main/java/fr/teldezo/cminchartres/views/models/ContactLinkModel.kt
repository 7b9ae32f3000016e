/*
 * Shows a legal link's title in a row and passes that link to the onClick lambda when the row is
 * tapped.
 */
package fr.teldezo.cminchartres.views.models

import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelWithHolder
import fr.teldezo.base.domain.contact.LegalsLink
import fr.teldezo.cminchartres.R

abstract class ContactLinkModel : EpoxyModelWithHolder<ContactLinkModel.Holder>() {

    @EpoxyAttribute
    var link: LegalsLink? = null

    @EpoxyAttribute
    var onClick: ((LegalsLink) -> Unit)? = null

    override fun bind(holder: Holder) {
        super.bind(holder)
        // With no link nothing is written, so the holder keeps its current title and listener. The
        // listener captures the link bound at this point, not the property.
        link?.let { legalsLink ->
            holder.title.text = legalsLink.title
            holder.root.setOnClickListener {
                onClick?.invoke(legalsLink)
            }
        }
    }

    inner class Holder : EpoxyHolder() {

        lateinit var title: TextView
        lateinit var root: View

        override fun bindView(itemView: View) {
            title = itemView.findViewById(R.id.item_link_title)
            root = itemView.findViewById<ConstraintLayout>(R.id.root)
        }

    }

}
