/*
 * Shows a spinner of rating choices in an Epoxy row and reports the pick as a RatingFilter. The
 * choices are fixed in `list`: a null entry for no rating, then the values 2 to 5. On bind, the
 * spinner gets a new adapter, a preselection derived from currentRatingFilter and a listener. That
 * listener wraps the selected entry in a RatingFilter for onSelected. Each dropdown row shows
 * either a localized no-rating label or a star bar sized to its value.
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
import com.willy.ratingbar.ScaleRatingBar

import fr.teldezo.base.domain.filteredlist.filter.RatingFilter
import fr.teldezo.cminchartres.R
import fr.teldezo.cminchartres.views.controllers.RowData
import fr.teldezo.extensions.getString

@EpoxyModelClass(layout = R.layout.item_spinner)
abstract class FilterRatingModel: EpoxyModelWithHolder<FilterRatingModel.Holder>() {
    @EpoxyAttribute
    var onSelected: RowData.RatingSelected? = null

    /**
     * This holds a rating value, not a spinner index. Null selects position 0, the no-rating
     * entry.
     */
    @EpoxyAttribute
    var currentRatingFilter: Int? = null

    /**
     * Position 0 is null and positions 1 to 4 hold ratings 2 to 5. Both the preselection in bind
     * and the listener index into this list.
     */
    private val list = listOf(null, 2, 3, 4, 5)

    override fun bind(holder: Holder) {
        super.bind(holder)

        holder.spinner.adapter = FilterRatingAdapter(holder.root.context, list)

        // Ratings start at 2 at index 1, so the position is the rating minus one
        holder.spinner.setSelection(currentRatingFilter?.minus(1) ?: 0)
        holder.spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(p0: AdapterView<*>?, p1: View?, position: Int, p3: Long) {
                // The null entry still produces a filter. For example, position 0 gives
                // RatingFilter(null) and position 2 gives RatingFilter(3).
                onSelected?.onRatingSelected(RatingFilter(list.get(position)))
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

    /**
     * The adapter is declared over Int but given List<Int?>, so getItem can return the null first
     * entry.
     */
    inner class FilterRatingAdapter(context: Context, val list: List<Int?>) : ArrayAdapter<Int>(context, R.layout.item_filter_rating, list) {
        override fun getView(position: Int, convertView: View?, parent: ViewGroup) = createView(position, parent)

        override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup) = createView(position, parent)

        private fun createView(position: Int, parent: ViewGroup): View {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_filter_rating, parent, false)
            val item = getItem(position)
            val tvRatingNull = view.findViewById<TextView>(R.id.rating_null)
            val bar = view.findViewById<ScaleRatingBar>(R.id.rating)
            // The null entry hides the bar and shows the no-rating text, looked up by resource
            // name. Any number hides that text and shows the bar.
            when (item) {
                null -> {
                    bar.visibility = View.GONE
                    tvRatingNull.visibility = View.VISIBLE
                    tvRatingNull.text = tvRatingNull.context.getString("filter_no_rating")
                }
                else -> {
                    tvRatingNull.text = tvRatingNull.context.getString("filter_no_rating")

                    bar.visibility = View.VISIBLE
                    tvRatingNull.visibility = View.GONE
                    // The star count equals the rating and the rating fills them all, so 4 draws
                    // four filled stars.
                    bar.numStars = item
                    bar.rating = item.toFloat()
                }
            }
            return view
        }
    }
}
