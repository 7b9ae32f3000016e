/*
 * Shows a leanback browse screen for one category, built from the Category and Channel extras of
 * the hosting activity's intent. The view model is resolved lazily from the Koin module loaded in
 * onViewCreated, and its state is observed there. Each success replaces the adapter with fresh
 * rows. Card clicks open the video details screen or the full grid, and analytics are sent on
 * every resume.
 */
package fr.teldezo.cmin.ui.views.category

import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.View

import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.ListRowPresenter
import androidx.leanback.widget.OnItemViewClickedListener
import androidx.lifecycle.Observer

import fr.teldezo.base.domain.BaseState
import fr.teldezo.base.domain.TvRow
import fr.teldezo.base.domain.category.Category
import fr.teldezo.base.domain.channel.Channel
import fr.teldezo.base.domain.video.Subtype
import fr.teldezo.base.domain.video.Video
import fr.teldezo.cmin.ui.components.card.BaseMediaCardView
import fr.teldezo.cmin.ui.components.card.SeeAllCard
import fr.teldezo.cmin.ui.components.presenter.SeeAllPresenter
import fr.teldezo.cmin.ui.views.BackgroundBrowseSupportFragment
import fr.teldezo.cmin.ui.views.details.VideoDetailsActivity
import fr.teldezo.cmin.ui.views.grid.GridActivity
import fr.teldezo.cmin.ui.views.home.displayRows

import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.context.loadKoinModules
import org.koin.core.parameter.parametersOf

class CategoryFragment : BackgroundBrowseSupportFragment() {

    private val viewModel: CategoryViewModel by viewModel {
        // The !! throws if the intent has no category extra; resolution happens on first access,
        // which comes after loadKoinModules in onViewCreated.
        parametersOf(activity?.intent?.getParcelableExtra<Parcelable>(CategoryActivity.CATEGORY)!!)
    }

    private lateinit var rowsAdapter: ArrayObjectAdapter

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        loadKoinModules(categoryModule)
        // Only HomeTvSuccess is drawn; Loading and Error states are ignored, so a failed load
        // leaves the screen empty.
        viewModel.state.observe(viewLifecycleOwner, Observer<BaseState> {
            when (it) {
                is BaseState.HomeTvSuccess -> displayRows(it.rows)
                else -> {}
            }
        })
    }

    /**
     * onActivityCreated runs after onViewCreated, so the browse UI and listeners are configured
     * once the observer is already registered.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setUpUi()
        setupEventListeners()
        prepareEntranceTransition()
    }

    private fun setUpUi() {
        // With headers enabled and back-transition on, pressing back from the rows returns focus
        // to the headers column.
        headersState = HEADERS_ENABLED
        isHeadersTransitionOnBackEnabled = true
        title = activity?.intent?.getParcelableExtra<Category>(CategoryActivity.CATEGORY)!!.name
    }

    private fun setupEventListeners() {
        onItemViewClickedListener = OnItemViewClickedListener { itemViewHolder, item, rowViewHolder, row ->
            super.clearBackground()
            // Dispatch goes by the card view type rather than the item, so a Video shown on any
            // other card view does nothing.
            when (itemViewHolder.view) {
                is BaseMediaCardView -> {
                    when (item) {
                        is Video -> {
                            val intent = Intent(context, VideoDetailsActivity::class.java)
                            intent.putExtra("video", item)
                            startActivity(intent)
                        }
                    }
                }
                is SeeAllCard -> {
                    val intent = Intent(context, GridActivity::class.java)
                    val category = activity?.intent?.getParcelableExtra<Category>(CategoryActivity.CATEGORY)!!
                    // Throws if the category has no id; the subtype is built from the same
                    // category used for the title.
                    intent.putExtra("subtype", Subtype.Category(category.name, category.id!!))
                    // The item behind a SeeAllCard must be a SeeAllPresenter, otherwise this cast
                    // throws ClassCastException.
                    intent.putExtra("videoType", (item as SeeAllPresenter).videoType as Parcelable)
                    intent.putExtra("title", category.name)
                    // Unlike sendAnalytics, this path requires the channel extra and throws when
                    // it is absent.
                    intent.putExtra("channel", activity?.intent?.getParcelableExtra<Channel>(CategoryActivity.CHANNEL)!!)
                    intent.putExtra("category", category)
                    startActivity(intent)
                }
            }
        }
    }

    private fun displayRows(homeRows: List<TvRow>) {
        val listRowPresenter = ListRowPresenter()
        // One line per row, so each TvRow scrolls horizontally.
        listRowPresenter.setNumRows(1)
        // A new adapter on every success discards the previous rows rather than merging them.
        rowsAdapter = ArrayObjectAdapter(listRowPresenter)
        // The receiver-form call resolves to the imported home helper, not to this one-argument
        // overload, so there is no recursion.
        homeRows.displayRows(context, rowsAdapter, true)
        adapter = rowsAdapter
        startEntranceTransition()
    }

    override fun onResume() {
        super.onResume()
        // Running on every resume records the screen again when the user returns from the details
        // or grid screen.
        sendAnalytics()
    }

    private fun sendAnalytics() {
        val channel = activity?.intent?.getParcelableExtra<Channel>(CategoryActivity.CHANNEL)
        val category = activity?.intent?.getParcelableExtra<Category>(CategoryActivity.CATEGORY)
        // Analytics are skipped silently when either extra is missing.
        if (channel != null && category != null)
            viewModel.analytic.screen.channelNameCategoryName(activity, channel.name, category.name)
    }
}
