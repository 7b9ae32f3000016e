/*
 * Lets the user choose a date filter and hands the result back to the launching screen. The
 * starting FilterDTO comes from the intent, or is an empty one if the intent has none. An Epoxy
 * list shows a header and a date-choice row, and picking a different date updates newFilter. The
 * save button returns newFilter under NEW_FILTER with RESULT_OK. The erase button resets newFilter
 * and rebuilds the list with the first option selected, and newFilter is kept across recreation
 * under the same key.
 */
package fr.teldezo.cminchartres.views.filteredlist.filter

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.airbnb.epoxy.EpoxyRecyclerView
import fr.teldezo.base.domain.filteredlist.filter.DateFilter
import fr.teldezo.base.domain.filteredlist.filter.FilterDTO
import fr.teldezo.base.domain.filteredlist.filter.RatingFilter
import fr.teldezo.base.view.BaseActivity
import fr.teldezo.cminchartres.R
import fr.teldezo.cminchartres.views.controllers.RowData
import fr.teldezo.cminchartres.views.models.FilterDateModel_
import fr.teldezo.cminchartres.views.models.FilterHeaderModel_
import fr.teldezo.extensions.getString
import org.threeten.bp.LocalDateTime

class FilterActivity : BaseActivity() {

    override val root: View get() {
        return findViewById<Toolbar>(R.id.toolbar)
    }

    override fun applyInsetsToFragment() {

    }

    override fun applyInsetsToActivity() {

    }

    override fun pop() {

    }

    override fun setBottomBarVisible(visible: Boolean) {
    }

    companion object {
        const val REQUEST_FILTER = 1024
        /**
         * Key for the result extra and also for the saved instance state.
         */
        const val NEW_FILTER = "new_filter"
        /**
         * Key the caller uses to pass the filter the screen should start from.
         */
        const val CURRENT_FILTER = "current_filter"
    }

    public override fun addFragment(fragment: Fragment) {
        super.addFragment(fragment)
    }

    /**
     * Working filter edited by the date row and the erase button; onCreate assigns it before
     * createList reads it.
     */
    lateinit var newFilter: FilterDTO

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_filter)
        newFilter = intent.getParcelableExtra(CURRENT_FILTER) ?: FilterDTO(0, DateFilter(), RatingFilter())
        window.statusBarColor = ContextCompat.getColor(this, R.color.toolbar_color)
        createList()
        setupToolbar()
        val context = this
        findViewById<TextView>(R.id.filter_button).setOnClickListener {
            val data = Intent()
            // putExtra returns the same intent, so the result carries the filter.
            setResult(Activity.RESULT_OK, data.putExtra(NEW_FILTER, newFilter))
            finish()
        }
        findViewById<TextView>(R.id.filter_erase).text = getString(context, "filter_remove")
        findViewById<TextView>(R.id.filter_button).text = getString(context, "save_filters")
    }

    private fun setupToolbar() {
        val context = this
        findViewById<Toolbar>(R.id.toolbar).setNavigationIcon(R.drawable.ic_close)
        findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener {
            finish()
        }
        findViewById<Toolbar>(R.id.toolbar).title = getString(context, "filter_title")
        findViewById<TextView>(R.id.filter_erase).setOnClickListener {
            // Replaces all three fields, which leaves an empty filter; createList(true) then
            // forces the first option instead of matching the old title.
            newFilter = newFilter.copy(0, DateFilter(), RatingFilter())
            createList(true)
        }
    }

    private fun createList(reset: Boolean = false) {
        val context = this@FilterActivity
        // withModels installs a new build callback, so each call rebuilds the whole list; fixed
        // ids 4 and 5 keep both models stable between rebuilds.
        findViewById<EpoxyRecyclerView>(R.id.list).withModels {
            val header = FilterHeaderModel_().id(4L)
            header.title = getString(context, "filter_date_header")
            header.addTo(this)
            val dateFilter = FilterDateModel_().id(5L)
            dateFilter.onSelected = object : RowData.DateSelected() {
                override fun onDateSelected(date: DateFilter) {
                    // Only a different choice replaces the filter; copy(0, date) also sets the
                    // first field to 0 and keeps the rating filter.
                    if (newFilter.dateFilter != date) {
                        newFilter = newFilter.copy(0, date)
                    }
                }
            }

            // Index 0 has no date limit, the others go back one day, week, month or year
            dateFilter.list = context.run {
                val texts = listOf(
                        getString(this, "filter_all_videos"),
                        getString(this, "filter_less_than_24_h"),
                        getString(this, "filter_less_than_a_week"),
                        getString(this, "filter_less_than_a_month"),
                        getString(this, "filter_less_than_a_year")
                )
                // The index picks the cutoff, so index 2 gives now minus one week and index 0
                // gives null; cutoffs are recomputed from the current time on every rebuild.
                texts.mapIndexed { index: Int, text: String ->
                    DateFilter(text, LocalDateTime.now().run {
                        when (index) {
                            1 -> minusDays(1)
                            2 -> minusWeeks(1)
                            3 -> minusMonths(1)
                            4 -> minusYears(1)
                            else -> null
                        }
                    })
                }
            }
            // Matches on title, not on the cutoff, because cutoffs change with each rebuild; a
            // saved week filter maps to index 2, and an unknown title falls back to 0.
            val currentIndex = if (!reset) dateFilter.list.indexOfFirst { newFilter.dateFilter.title == it.title }.let { index ->
                if (index == -1) 0
                else index
            } else 0
            dateFilter.currentDateFilter = currentIndex
            dateFilter.addTo(this)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelable(NEW_FILTER, newFilter)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        // Android calls this after onCreate, so the saved filter replaces the one read from the
        // intent; it falls back to an empty filter when none was saved.
        newFilter = savedInstanceState.getParcelable(NEW_FILTER) ?: FilterDTO(0, DateFilter(), RatingFilter())
    }
}
