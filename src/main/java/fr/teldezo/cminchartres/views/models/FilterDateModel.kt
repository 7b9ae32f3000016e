/*
 * Shows a dropdown of date filters inside an Epoxy list row and reports the chosen filter through
 * a callback. On bind, the spinner gets a new adapter over `list`, is preselected at
 * `currentDateFilter` and gets a listener. That listener maps the selected position back to the
 * matching entry of `list` and passes it to `onSelected`. The adapter draws the closed spinner and
 * its dropdown rows from the same layout, showing each filter's title. Holder.bindView must run
 * before bind, because bind reads the lateinit views it sets.
 */
package fr.teldezo.cminchartres.views.models

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Spinner
import android.widget.TextView

import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder

import fr.teldezo.base.domain.filteredlist.filter.DateFilter
import fr.teldezo.cminchartres.R
import fr.teldezo.cminchartres.views.controllers.RowData

@EpoxyModelClass(layout = R.layout.item_spinner)
abstract class FilterDateModel : EpoxyModelWithHolder<FilterDateModel.Holder>() {
    @EpoxyAttribute
    var onSelected: RowData.DateSelected? = null

    /**
     * This is an index into `list`, not a filter value; 0 selects the first entry.
     */
    @EpoxyAttribute
    var currentDateFilter: Int = 0

    @EpoxyAttribute
    var list: List<DateFilter> = listOf()

    override fun bind(holder: Holder) {
        super.bind(holder)

        // A new adapter is built on every bind, so a recycled row shows this model's list and not
        // the one it held before.
        holder.spinner.adapter = FilterDateAdapter(holder.root.context, list)

        holder.spinner.setSelection(currentDateFilter)

        holder.spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(p0: AdapterView<*>?, p1: View?, position: Int, p3: Long) {
                // The adapter and `list` hold the same entries, so a position picks the DateFilter
                // shown at that row. A null onSelected drops the choice.
                onSelected?.onDateSelected(list.get(position))
            }

            override fun onNothingSelected(p0: AdapterView<*>?) {}
        }
    }

    inner class Holder : EpoxyHolder() {
        lateinit var root: View
        lateinit var spinner: Spinner
        override fun bindView(itemView: View) {
            root = itemView
            spinner = itemView.findViewById(R.id.filter_spinner)
        }
    }

    inner class FilterDateAdapter(context: Context, val list: List<DateFilter>) : ArrayAdapter<DateFilter>(context, R.layout.item_spinner_date, list) {
        override fun getView(position: Int, convertView: View?, parent: ViewGroup) = createView(position, parent)

        override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup) = createView(position, parent)

        /**
         * A new row is inflated on each call and convertView is not reused. A null item sets a
         * null text, which leaves the label empty.
         */
        private fun createView(position: Int, parent: ViewGroup): View {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_spinner_date, parent, false)
            val item = getItem(position)
            view.findViewById<TextView>(R.id.date).text = item?.title
            return view
        }
    }
}
