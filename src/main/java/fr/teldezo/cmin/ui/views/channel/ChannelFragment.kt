/*
 * Shows a channel's content as Leanback browse rows, taking the Channel from the hosting
 * activity's intent and handing it to ChannelViewModel through Koin. Success states rebuild the
 * rows, and a not-up-to-date state opens the update screen. Card clicks are routed by card view
 * type to the details, category or grid screens, and each resume reports the screen to analytics.
 */
package fr.teldezo.cmin.ui.views.channel

import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.ListRowPresenter
import androidx.lifecycle.Observer
import fr.teldezo.base.domain.BaseState
import fr.teldezo.base.domain.TvRow
import fr.teldezo.base.domain.category.Category
import fr.teldezo.base.domain.channel.Channel
import fr.teldezo.base.domain.video.Subtype
import fr.teldezo.base.domain.video.Video
import fr.teldezo.cmin.ui.components.card.BaseMediaCardView
import fr.teldezo.cmin.ui.components.card.CategoryCard
import fr.teldezo.cmin.ui.components.card.SeeAllCard
import fr.teldezo.cmin.ui.components.presenter.SeeAllPresenter
import fr.teldezo.cmin.ui.views.BackgroundBrowseSupportFragment
import fr.teldezo.cmin.ui.views.category.CategoryActivity
import fr.teldezo.cmin.ui.views.details.VideoDetailsActivity
import fr.teldezo.cmin.ui.views.grid.GridActivity
import fr.teldezo.cmin.ui.views.home.displayRows
import fr.teldezo.cmin.ui.views.update.UpdateTVActivity
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.context.loadKoinModules
import org.koin.core.parameter.parametersOf

class ChannelFragment : BackgroundBrowseSupportFragment() {

    /**
     * Created lazily on first access; the CHANNEL extra must be present, or the !! throws when the
     * view model is first requested.
     */
    private val viewModel: ChannelViewModel by viewModel {
        parametersOf(activity?.intent?.getParcelableExtra<Channel>(ChannelActivity.CHANNEL)!!)
    }

    private lateinit var rowsAdapter: ArrayObjectAdapter

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Loads the Koin module before state is read on the next line, which is the first access
        // that resolves the view model from channelModule.
        loadKoinModules(channelModule)
        // Only success and not-up-to-date states act here; Loading and Error emissions leave the
        // screen unchanged.
        viewModel.state.observe(
            viewLifecycleOwner,
            Observer { state ->
                when (state) {
                    is BaseState.HomeTvSuccess -> displayRows(state.rows)
                    is BaseState.NotUpToDate -> goToUpdate()
                    else -> {}
                }
            }
        )
    }

    private fun goToUpdate() {
        startActivity(UpdateTVActivity.newInstance(requireContext()))
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setUpUi()
        setupEventListeners()
        prepareEntranceTransition()
    }

    private fun setUpUi() {
        // Shows the header column and lets the back key return focus to it from the rows.
        headersState = HEADERS_ENABLED
        isHeadersTransitionOnBackEnabled = true
        val channel = activity?.intent?.getParcelableExtra<Channel>(ChannelActivity.CHANNEL)
        this.title = channel!!.name
    }

    private fun setupEventListeners() {
        // The background is cleared before any navigation.
        setOnItemViewClickedListener { itemViewHolder, item, _, _ ->
            super.clearBackground()
            when (itemViewHolder.view) {
                is BaseMediaCardView -> {
                    // Media cards navigate only when the item is a Video.
                    when (item) {
                        is Video -> {
                            val intent = Intent(context, VideoDetailsActivity::class.java)
                            intent.putExtra("video", item)
                            startActivity(intent)
                        }
                    }
                }
                is CategoryCard -> {
                    val intent = Intent(context, CategoryActivity::class.java)
                    // The item on a CategoryCard is cast to Category, so any other type throws
                    // ClassCastException.
                    intent.putExtra("category", item as Category)

                    val channel =
                        activity?.intent?.getParcelableExtra<Channel>(ChannelActivity.CHANNEL)!!
                    intent.putExtra("channel", channel)
                    startActivity(intent)
                }
                is SeeAllCard -> {
                    val intent = Intent(context, GridActivity::class.java)
                    val channel =
                        activity?.intent?.getParcelableExtra<Channel>(ChannelActivity.CHANNEL)!!
                    // The grid screen gets the channel as a Subtype built from its name and id,
                    // and the id must be non-null here.
                    val subtype =
                        Subtype.Channel(channel.name, channel.id!!)
                    intent.putExtra("subtype", subtype)
                    // The See All item is itself a SeeAllPresenter, whose videoType tells the grid
                    // which kind of video to list.
                    intent.putExtra(
                        "videoType",
                        (item as SeeAllPresenter).videoType as Parcelable
                    )
                    intent.putExtra("title", channel.name)
                    intent.putExtra("channel", channel)
                    startActivity(intent)
                }
            }
        }
    }

    private fun displayRows(homeRows: List<TvRow>) {
        val listRowPresenter = ListRowPresenter()
        listRowPresenter.setNumRows(1)
        rowsAdapter = ArrayObjectAdapter(listRowPresenter)
        // A fresh single-line adapter is built on every success state, so all rows are replaced;
        // filling it is delegated to the home screen's displayRows.
        homeRows.displayRows(
            context,
            this.rowsAdapter,
            true
        )

        adapter = rowsAdapter
        startEntranceTransition()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so coming back from a details or grid screen reports the channel
        // screen again.
        sendAnalytics()
    }

    private fun sendAnalytics() {
        val channel = activity?.intent?.getParcelableExtra<Channel>(ChannelActivity.CHANNEL)!!
        viewModel.analytic.screen.channelName(activity, channel.name)
    }
}
