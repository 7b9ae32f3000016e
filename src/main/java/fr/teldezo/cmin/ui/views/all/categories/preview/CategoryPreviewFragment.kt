/*
 * Shows a browse screen built from the channel and video type in the hosting activity's intent.
 * Once the view exists, it observes the view model and rebuilds all rows on each success, ignoring
 * other states. Clicking a video opens its details. Clicking a category opens a grid filtered by
 * that category, passing the same channel and video type along. Every resume sends a screen
 * analytic chosen by the video type.
 */
package fr.teldezo.cmin.ui.views.all.categories.preview

import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import androidx.leanback.app.BrowseSupportFragment
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.ListRowPresenter
import androidx.leanback.widget.OnItemViewClickedListener
import androidx.lifecycle.Observer
import fr.teldezo.base.domain.BaseState
import fr.teldezo.base.domain.TvRow
import fr.teldezo.base.domain.category.Category
import fr.teldezo.base.domain.channel.Channel
import fr.teldezo.base.domain.command.VIDEO_TYPE
import fr.teldezo.base.domain.video.Subtype
import fr.teldezo.base.domain.video.Video
import fr.teldezo.cmin.ui.components.card.BaseMediaCardView
import fr.teldezo.cmin.ui.components.card.CategoryCard
import fr.teldezo.cmin.ui.views.details.VideoDetailsActivity
import fr.teldezo.cmin.ui.views.grid.GridActivity
import fr.teldezo.cmin.ui.views.home.displayRows
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.context.loadKoinModules
import org.koin.core.parameter.parametersOf

class CategoryPreviewFragment : BrowseSupportFragment() {

    private lateinit var rowsAdapter: ArrayObjectAdapter

    /**
     * Both extras are force-unwrapped, so the view model cannot be built if the activity was
     * started without either one. They are passed in the order that component1 and component2 read
     * them in the module.
     */
    private val viewModel: CategoryPreviewViewModel by viewModel {
        parametersOf(activity?.intent?.getParcelableExtra<Channel>(CategoryPreviewActivity.CHANNEL)!!, activity?.intent?.getParcelableExtra<VIDEO_TYPE>(CategoryPreviewActivity.VIDEO_TYPE)!!)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The module has to be loaded before the lazy viewModel is first read on the next line, or
        // Koin finds no definition for it.
        loadKoinModules(categoryPreviewModule)

        viewModel.state.observe(viewLifecycleOwner, Observer { baseState ->
            when (baseState) {
                is BaseState.HomeTvSuccess -> displayRows(baseState.rows)
                else -> {}
            }
        })
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        setUpUi()
        setupEventListeners()
        prepareEntranceTransition()
    }

    private fun setUpUi() {
        // Headers are shown, and Back moves focus from the rows to the headers. The title is the
        // channel name with its first letter uppercased, so news becomes News.
        headersState = BrowseSupportFragment.HEADERS_ENABLED
        isHeadersTransitionOnBackEnabled = true
        val channel = activity?.intent?.getParcelableExtra<Channel>(CategoryPreviewActivity.CHANNEL)
        title = channel!!.name.capitalize()
    }

    private fun setupEventListeners() {
        onItemViewClickedListener = OnItemViewClickedListener { itemViewHolder, item, _, _ ->
            val view = itemViewHolder.view
            when (view) {
                is BaseMediaCardView -> {
                    if (item is Video) {
                        val intent = Intent(context, VideoDetailsActivity::class.java)
                        intent.putExtra("video", item)
                        startActivity(intent)
                    }
                }

                is CategoryCard -> {
                    val intent = Intent(context, GridActivity::class.java)
                    // The cast assumes a CategoryCard always presents a Category, and the
                    // category's id must be non-null to build the Subtype.
                    val category = item as Category
                    val videoType: VIDEO_TYPE = activity?.intent?.getParcelableExtra(CategoryPreviewActivity.VIDEO_TYPE)!!
                    intent.putExtra(CategoryPreviewActivity.VIDEO_TYPE, videoType as Parcelable)
                    intent.putExtra(
                        "subtype",
                        Subtype.Category(category.name, category.id!!)
                    )
                    intent.putExtra("title", category.name)
                    intent.putExtra("category", category)
                    val channel: Channel = activity?.intent?.getParcelableExtra(CategoryPreviewActivity.CHANNEL)!!
                    intent.putExtra(CategoryPreviewActivity.CHANNEL, channel)
                    startActivity(intent)
                }
            }
        }
    }

    /**
     * A new adapter is created on every success rather than updated, so each state replaces all
     * rows; the top-level displayRows helper fills it.
     */
    private fun displayRows(homeRows: List<TvRow>) {
        rowsAdapter = ArrayObjectAdapter(ListRowPresenter())
        homeRows.displayRows(requireContext(), rowsAdapter, false)

        adapter = rowsAdapter
        startEntranceTransition()
    }

    override fun onResume() {
        super.onResume()
        sendAnalytics()
    }

    private fun sendAnalytics() {
        val videoType = activity?.intent?.getParcelableExtra<VIDEO_TYPE>(CategoryPreviewActivity.VIDEO_TYPE)!!
        val channel = activity?.intent?.getParcelableExtra<Channel>(CategoryPreviewActivity.CHANNEL)

        // A missing video type throws above before this check, while a missing channel just skips
        // the event. LIVE and REPLAY send their own screen events, and any other type sends the
        // generic channel one.
        channel?.let {
            when (videoType) {
                VIDEO_TYPE.LIVE -> viewModel.analytic.screen.liveChannelName(activity, channel.name)
                VIDEO_TYPE.REPLAY -> viewModel.analytic.screen.replayChannelName(activity, channel.name)
                else -> viewModel.analytic.screen.channelName(activity, channel.name)
            }
        }
    }
}
