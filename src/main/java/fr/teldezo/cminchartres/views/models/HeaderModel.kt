/*
 * Binds a section header row with a title, an optional icon, an optional subtitle and an optional
 * "see all" link. When `row` is set, the title and subtitle come from it and the icon comes from
 * titleDrawableRes. In that case the link appears only when a callback is present, and a click
 * passes the row to it. When `row` is null, the header shows a placeholder background with empty
 * texts and no icon or link. Both branches reset the icon and link state, so a recycled view does
 * not keep a previous header's icon or link.
 */
package fr.teldezo.cminchartres.views.models

import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder

import fr.teldezo.base.domain.config.Row
import fr.teldezo.cminchartres.R
import fr.teldezo.cminchartres.views.controllers.RowData
import fr.teldezo.extensions.getString

@EpoxyModelClass(layout = R.layout.item_header)
abstract class HeaderModel(
) : EpoxyModelWithHolder<HeaderModel.Holder>() {
    /**
     * A null row switches bind to the placeholder look.
     */
    @EpoxyAttribute
    var row: Row? = null

    @EpoxyAttribute
    var titleDrawableRes: Int? = null

    @EpoxyAttribute
    var callback: RowData.AbsRowData? = null

    override fun bind(holder: HeaderModel.Holder) {
        row?.let { row ->
            holder.title.setBackgroundResource(android.R.color.transparent)
            holder.title.text = row.title

            titleDrawableRes?.let {
                holder.title.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(holder.title.context, it), null, null, null)
                // The padding between icon and text is set only when an icon is shown.
                holder.title.setCompoundDrawablePadding(holder.title.context.resources.getDimensionPixelSize(R.dimen.margin_small))
            } ?: run {
                holder.title.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
            }

            row.subtitle?.let {
                holder.subtitle.visibility = View.VISIBLE
                holder.subtitle.text = it
            } ?: run { holder.subtitle.visibility = View.GONE }

            callback?.let { callback ->
                holder.all.text = holder.all.context.getString("see_all")
                holder.all.visibility = View.VISIBLE
                // The callback field is read again at click time, and it receives the row captured
                // when this bind ran.
                holder.all.setOnClickListener { this@HeaderModel.callback?.onTitleClicked(row) }
            } ?: run { holder.all.visibility = View.GONE }

        } ?: run {
            holder.title.setBackgroundResource(R.drawable.placeholder)
            holder.title.text = ""
            holder.subtitle.text = ""
            holder.title.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
            holder.all.visibility = View.GONE
        }
    }

    inner class Holder: EpoxyHolder() {
        lateinit var title: TextView
        lateinit var subtitle: TextView
        lateinit var all: TextView

        override fun bindView(itemView: View) {
            title = itemView.findViewById(R.id.row_title)
            subtitle = itemView.findViewById(R.id.row_subtitle)
            all = itemView.findViewById(R.id.row_see_all)
        }
    }
}
