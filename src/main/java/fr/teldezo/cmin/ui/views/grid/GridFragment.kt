/*
 * Shows the videos for one subtype and video type in a four-column leanback grid that loads more
 * pages as the user scrolls. The view model is built lazily from Koin using the intent's subtype
 * and video type, after onViewCreated has loaded gridModule and bound the adapter. Its state
 * LiveData either adds pages to the adapter or sends the user to the update screen. Selecting an
 * item near the end asks for the next page, clicking a video opens its details, and each resume
 * reports an analytics screen event.
 */
package fr.teldezo.cmin.ui.views.grid

import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.OnItemViewSelectedListener
import androidx.leanback.widget.PresenterSelector
import androidx.leanback.widget.VerticalGridPresenter
import androidx.lifecycle.Observer
import fr.teldezo.base.domain.BaseState
import fr.teldezo.base.domain.category.Category
import fr.teldezo.base.domain.channel.Channel
import fr.teldezo.base.domain.command.VIDEO_TYPE
import fr.teldezo.base.domain.video.Subtype
import fr.teldezo.base.domain.video.Video
import fr.teldezo.cmin.ui.components.card.BaseMediaCardView
import fr.teldezo.cmin.ui.components.presenter.CardRowPresenterSelector
import fr.teldezo.cmin.ui.views.BackgroundVerticalGridSupportFragment
import fr.teldezo.cmin.ui.views.details.VideoDetailsActivity
import fr.teldezo.cmin.ui.views.update.UpdateTVActivity
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.context.loadKoinModules
import org.koin.core.parameter.parametersOf

class GridFragment : BackgroundVerticalGridSupportFragment() {

    /**
     * Created on first access, and both extras must be present or the !! throws. The parameters
     * are passed in the order that gridModule destructures them: subtype first, then video type.
     */
    private val viewModel : GridViewModel by lazy { getViewModel {parametersOf(activity?.intent?.getParcelableExtra<Parcelable>(GridActivity.SUBTYPE)!!, activity?.intent?.getParcelableExtra<Parcelable>(GridActivity.VIDEO_TYPE)!!)} }
    private lateinit var adapter: ArrayObjectAdapter
    private var currentPos: Int = 0

    private val NB_COLUMNS: Int = 4

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        title = activity?.intent?.getStringExtra(GridActivity.TITLE)
        val gridPresenter = VerticalGridPresenter()
        gridPresenter.numberOfColumns = NB_COLUMNS
        setGridPresenter(gridPresenter)

        // Load the next page when the selection nears the end of the grid
        onItemSelected = OnItemViewSelectedListener { itemViewHolder, item, rowViewHolder, row ->
            val pos: Int = adapter.indexOf(item)
                // With 20 items, selecting positions 16 to 19 asks for another page, and each such
                // selection calls getNextPage again.
                if (pos > adapter.size() - 5) {
                    // Skips the request while the grid holds zero or one item.
                    if (adapter.size() > 1) {
                        currentPos = pos
                        viewModel.getNextPage()
                    }
                }
        }

        setOnItemViewClickedListener { itemViewHolder, item, rowViewHolder, row ->
            // Remove prev background
            super.clearBackground()
            // Only Video items shown by a BaseMediaCardView open the details screen, which gets
            // the video as the parcelable extra named video.
            if (itemViewHolder.view is BaseMediaCardView && item is Video) {
                val intent = Intent(context, VideoDetailsActivity::class.java)
                intent.putExtra("video", item)
                startActivity(intent)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Must run before viewModel is first used, because its lazy getViewModel resolves the
        // GridViewModel definition from this module.
        loadKoinModules(gridModule)

        val presenterSelector: PresenterSelector = CardRowPresenterSelector()
        this.adapter = ArrayObjectAdapter(presenterSelector)

        setAdapter(adapter)

        prepareEntranceTransition()

        viewModel.state.observe(
            viewLifecycleOwner,
            Observer { state ->
                if (state is BaseState.PaginatedList) {
                    // Each paginated state adds its videos after the ones already shown, and the
                    // adapter is never cleared here.
                    displayRows(state.list)
                } else if (state is BaseState.NotUpToDate) {
                    this.startActivity(UpdateTVActivity.newInstance(requireContext()))
                }
            })

    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so coming back from the details screen reports the grid screen
        // again.
        sendAnalytics()
    }

    private fun sendAnalytics() {
        val subtype: Subtype = activity?.intent?.getParcelableExtra(GridActivity.SUBTYPE)!!
        val videoType: VIDEO_TYPE = activity?.intent?.getParcelableExtra(GridActivity.VIDEO_TYPE)!!
        // Channel and category are optional, and without a channel no event is sent.
        val channel: Channel? = activity?.intent?.getParcelableExtra(GridActivity.CHANNEL)
        val category: Category? = activity?.intent?.getParcelableExtra(GridActivity.CATEGORY)
        // Live grids and video or replay grids use separate events. A channel alone sends the
        // channel event, a channel with a category sends the combined event, and other types send
        // nothing.
        when (videoType) {
            VIDEO_TYPE.LIVE -> {
                if (channel != null && category == null) {
                    viewModel.analytic.screen.liveChannelName(activity, channel.name)
                } else if (channel != null && category != null) {
                    viewModel.analytic.screen.liveChannelNameCategoryName(
                        activity,
                        channel.name,
                        category.name
                    )
                }
            }
            VIDEO_TYPE.VIDEO, VIDEO_TYPE.REPLAY -> {
                if (channel != null && category == null) {
                    viewModel.analytic.screen.replayChannelName(activity, channel.name)
                } else if (channel != null && category != null) {
                    viewModel.analytic.screen.replayChannelNameCategoryName(
                        activity,
                        channel.name,
                        category.name
                    )
                }
            }
            else -> {}
        }
    }

    private fun displayRows(result: List<Video>) {
        for (video: Video in result) {
            adapter.add(video)
        }
        startEntranceTransition()
    }
}
