/*
 * Shows one row of recent videos per channel plus a row of channels, for the video kind passed in
 * the host activity's intent. The VIDEO_TYPE extra drives everything here: it is handed to
 * AllViewModel through Koin, sets the title, is forwarded to the screens opened on click and picks
 * the analytics screen. The view model's state is observed from onViewCreated: a success rebuilds
 * the rows adapter, an out-of-date state opens the update screen, and any other state is ignored.
 * Card clicks dispatch on the card's view class to video details, a channel preview or a full
 * grid.
 */
package fr.teldezo.cmin.ui.views.all

import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import androidx.leanback.app.BrowseFragment
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.ListRowPresenter
import androidx.leanback.widget.OnItemViewClickedListener
import androidx.lifecycle.Observer
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.context.loadKoinModules
import org.koin.core.parameter.parametersOf
import fr.teldezo.base.domain.BaseState
import fr.teldezo.base.domain.TvRow
import fr.teldezo.base.domain.channel.Channel
import fr.teldezo.base.domain.command.VIDEO_TYPE
import fr.teldezo.base.domain.video.Subtype
import fr.teldezo.base.domain.video.Video
import fr.teldezo.cmin.ui.components.card.BaseMediaCardView
import fr.teldezo.cmin.ui.components.card.QuickAccessCard
import fr.teldezo.cmin.ui.components.card.SeeAllCard
import fr.teldezo.cmin.ui.components.presenter.SeeAllPresenter
import fr.teldezo.cmin.ui.views.BackgroundBrowseSupportFragment
import fr.teldezo.cmin.ui.views.all.categories.preview.CategoryPreviewActivity
import fr.teldezo.cmin.ui.views.details.VideoDetailsActivity
import fr.teldezo.cmin.ui.views.grid.GridActivity
import fr.teldezo.cmin.ui.views.home.displayRows
import fr.teldezo.cmin.ui.views.update.UpdateTVActivity

class AllFragment : BackgroundBrowseSupportFragment() {

    /**
     * Resolved lazily, so the intent extra is read on first access; the !! throws if the activity
     * or the extra is missing.
     */
    private val viewModel: AllViewModel by viewModel { parametersOf(activity?.intent?.getParcelableExtra<Parcelable>(AllActivity.VIDEO_TYPE)!!) }

    private lateinit var rowsAdapter: ArrayObjectAdapter

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Must run before the first use of viewModel below, because the lazy delegate resolves
        // AllViewModel from this module.
        loadKoinModules(allModule)

        with(viewModel) {
            // Bound to the view lifecycle, so updates stop once the view is destroyed.
            state.observe(viewLifecycleOwner, Observer { state ->
                when (state) {
                    is BaseState.HomeTvSuccess -> displayRows(state.rows)
                    is BaseState.NotUpToDate -> goToUpdate()
                    else -> {}
                }
            })
        }
    }

    private fun goToUpdate() {
        startActivity(UpdateTVActivity.newInstance(requireContext()))
    }

    /**
     * Headers and title are set before listeners; this runs after onViewCreated, so the state
     * observer is already registered.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        setUpUi()
        setupEventListeners()
        prepareEntranceTransition()
    }

    private fun setUpUi() {
        headersState = BrowseFragment.HEADERS_ENABLED
        isHeadersTransitionOnBackEnabled = true
        val args = activity?.intent?.getParcelableExtra<VIDEO_TYPE>(AllActivity.VIDEO_TYPE)!!
        // The type's value with its first letter upper-cased, e.g. "live" becomes "Live".
        title = args.value.capitalize()
    }

    private fun setupEventListeners() {
        onItemViewClickedListener =
            OnItemViewClickedListener { itemViewHolder, item, rowViewHolder, row ->
                clearBackground()
                // The background is cleared on every click, then the branch is chosen by the
                // card's view class rather than by the item's type.
                when (itemViewHolder.view) {
                    is BaseMediaCardView -> {
                        // Only Video items open details; any other item in a media card does
                        // nothing.
                        when (item) {
                            is Video -> {
                                val intent = Intent(context, VideoDetailsActivity::class.java)
                                intent.putExtra("video", item)

                                startActivity(intent)
                            }
                        }
                    }
                    is QuickAccessCard -> {
                        val intent = Intent(context, CategoryPreviewActivity::class.java)

                        // The same type is forwarded so the preview shows the same kind; the cast
                        // to Channel throws ClassCastException if a quick-access card holds
                        // anything else.
                        val videoType = activity?.intent?.getParcelableExtra<VIDEO_TYPE>(AllActivity.VIDEO_TYPE)!!

                        intent.putExtra(AllActivity.VIDEO_TYPE, videoType as Parcelable)
                        intent.putExtra("channel", item as Channel)

                        startActivity(intent)
                    }
                    is SeeAllCard -> {
                        val intent = Intent(context, GridActivity::class.java)

                        val videoType = activity?.intent?.getParcelableExtra<VIDEO_TYPE>(AllActivity.VIDEO_TYPE)
                        // The see-all item is the presenter object itself, whose channel must be
                        // set and must carry an id; both !! throw otherwise.
                        val channel = (item as SeeAllPresenter).channel!!

                        intent.putExtra("subtype", Subtype.Channel(channel.name, channel.id!!))
                        intent.putExtra(AllActivity.VIDEO_TYPE, videoType!! as Parcelable)

                        intent.putExtra("title", channel.name)
                        intent.putExtra("channel", channel)

                        startActivity(intent)
                    }
                }
            }
    }

    /**
     * Builds a fresh adapter on each success, with one line of cards per row; the receiver-form
     * call resolves to the shared displayRows from the home package, not to this method.
     */
    private fun displayRows(homeRows: List<TvRow>) {

        val rowPresenter = ListRowPresenter()
        rowPresenter.setNumRows(1)

        rowsAdapter = ArrayObjectAdapter(rowPresenter)

        homeRows.displayRows(context, rowsAdapter, true)

        // Setting the adapter last swaps the previous rows out in one step.
        adapter = rowsAdapter
        startEntranceTransition()
    }

    override fun onResume() {
        super.onResume()
        // Sent on every resume, so coming back from a detail screen logs the screen again.
        sendAnalytics()
    }

    private fun sendAnalytics() {
        val videoType = activity?.intent?.getParcelableExtra<VIDEO_TYPE>(AllActivity.VIDEO_TYPE)!!

        // LIVE maps to the live screen and VIDEO or REPLAY to the replay screen; any other type
        // sends nothing.
        when (videoType) {
            VIDEO_TYPE.LIVE -> with(viewModel) { analytic.screen.live(activity) }
            VIDEO_TYPE.VIDEO, VIDEO_TYPE.REPLAY -> with(viewModel) { analytic.screen.replay(activity) }
            else -> {}
        }
    }
}
