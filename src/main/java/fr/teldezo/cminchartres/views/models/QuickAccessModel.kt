/*
 * Epoxy model for one quick-access tile bound to a channel. When a channel is set, the indicator
 * is tinted with the channel's color, the capitalized name is shown and taps go to
 * onChannelClicked. When no channel is set, both views are hidden and the listener is removed.
 */
package fr.teldezo.cminchartres.views.models

import android.graphics.Color
import android.graphics.PorterDuff
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import fr.teldezo.base.domain.channel.Channel
import fr.teldezo.cminchartres.R
import fr.teldezo.cminchartres.views.controllers.RowData

@EpoxyModelClass(layout = R.layout.row_quick_access)
abstract class QuickAccessModel : EpoxyModelWithHolder<QuickAccessModel.Holder>() {

    @EpoxyAttribute
    var callback: RowData.ChannelRowData? = null

    @EpoxyAttribute
    var channel: Channel? = null

    inner class Holder : EpoxyHolder() {
        lateinit var root: View
        lateinit var indicator: ImageView
        lateinit var title: TextView

        override fun bindView(itemView: View) {
            root = itemView
            indicator = itemView.findViewById(R.id.indicator)
            // The title id comes from the base module's R class, not from this app's R.
            title = itemView.findViewById(fr.teldezo.base.R.id.category_title)
        }
    }

    override fun bind(holder: Holder) {
        channel?.run {
            holder.root.setOnClickListener { callback?.onChannelClicked(this) }
            // Color.parseColor throws IllegalArgumentException for a string it cannot parse. For
            // example, "#FF0000" gives opaque red.
            val color = Color.parseColor(this.color)
            // SRC_ATOP keeps the indicator's own alpha shape and replaces its colors with the
            // channel color.
            holder.indicator.setColorFilter(color, PorterDuff.Mode.SRC_ATOP)
            holder.indicator.visibility = View.VISIBLE
            holder.title.visibility = View.VISIBLE
            // capitalize uppercases only the first character, so "sport" becomes "Sport".
            holder.title.text = name.capitalize()
        } ?: run {
            // Clearing the listener stops a recycled holder from keeping the previous channel's
            // click action.
            holder.root.setOnClickListener(null)
            holder.indicator.visibility = View.GONE
            holder.title.visibility = View.GONE
        }
    }
}
