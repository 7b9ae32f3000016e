/*
 * Shows one row's content as an endlessly paged list with filters. getInstance packs the row,
 * channel, category and source screen into the arguments, and the Koin-built FilteredListViewModel
 * reads the RowDTO from them. The view model publishes liveState, which HomeController renders
 * into the Epoxy list. Scrolling to the last item or pressing retry asks the view model for the
 * next page. The filter menu opens FilterActivity with request code 1024; a returned filter
 * replaces currentFilter, reloads with getNextPage(true) and refreshes the badge that counts
 * active filters.
 */
package fr.teldezo.cminchartres.views.filteredlist

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.epoxy.EpoxyRecyclerView
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.JustifyContent
import fr.teldezo.base.data.Screen
import fr.teldezo.base.domain.ROW
import fr.teldezo.base.domain.RowDTO
import fr.teldezo.base.domain.category.Category
import fr.teldezo.base.domain.channel.Channel
import fr.teldezo.base.domain.config.Row
import fr.teldezo.base.domain.config.RowOrientation
import fr.teldezo.base.domain.filteredlist.filter.FilterDTO
import fr.teldezo.base.domain.news.News
import fr.teldezo.base.domain.video.Video
import fr.teldezo.base.utils.SafeFlexboxLayoutManager
import fr.teldezo.base.view.BaseActivity
import fr.teldezo.base.view.BaseToolbarFragment
import fr.teldezo.cminchartres.R
import fr.teldezo.cminchartres.utils.removeAd
import fr.teldezo.cminchartres.views.controllers.RowData
import fr.teldezo.cminchartres.views.controllers.home.HomeController
import fr.teldezo.cminchartres.views.filteredlist.filter.FilterActivity
import fr.teldezo.cminchartres.views.news.NewsFragment
import fr.teldezo.cminchartres.views.video.videoActivityIntent
import fr.teldezo.extensions.getString
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.context.loadKoinModules
import org.koin.core.parameter.parametersOf

class FilteredListFragment :
    BaseToolbarFragment(R.layout.fragment_filtered_list) {

    /**
     * Throws if the view is not yet created or already destroyed, so it is only valid between
     * onViewCreated and onDestroyView.
     */
    override val layoutToolbar: Toolbar get() = view?.findViewById<Toolbar>(R.id.toolbar)!!

    /**
     * Created lazily on first access, which happens after onCreate has loaded filteredListModule;
     * arguments!! throws unless the fragment was built through getInstance.
     */
    private val viewModel by viewModel<FilteredListViewModel> {
        parametersOf(arguments!!.getParcelable<RowDTO>(ROW_DTO))
    }

    /**
     * Assigned in onViewCreated only when a context is available; the scroll listener reads it to
     * pick the right findLastVisibleItemPosition.
     */
    private lateinit var layoutManager: RecyclerView.LayoutManager

    /**
     * One callback is shared by every video-like row type registered in the controller below.
     */
    private val videoCallback = object : RowData.VideoRowData() {
        override fun onVideoClicked(video: Video) {
            // Items whose type contains "image" are shown in-app as an article; every other type
            // opens the video screen.
            if (video.type.contains("image")) {
                // The id goes through removeAd and is then parsed, so a non-numeric result becomes
                // 0; the description fills both the summary and the body slot.
                val newsWithBody = News(
                    video.id.removeAd().toIntOrNull() ?: 0,
                    video.title,
                    video.description,
                    video.coverImage,
                    video.description, //Description here is body
                    video.eventDate,
                    video.webUrl
                )
                ((activity as BaseActivity).addFragment(
                    NewsFragment.getInstance(
                        newsWithBody,
                        true
                    )
                ))
            } else
                context?.let {
                    it.videoActivityIntent(video).let { intent ->
                        startActivity(intent)
                    }
                }
        }

        // Row titles are not clickable in this list.
        override fun onTitleClicked(rowData: Row) {}

    }

    /**
     * Row types missing from this map get no video callback; an error row's retry ignores the
     * given row and simply requests the next page.
     */
    private val controller =
        HomeController(
            mapOf(
                ROW.ALL_LIVES_AREA to videoCallback,
                ROW.LIVE_AREA to videoCallback,
                ROW.NEXT_LIVE_AREA to videoCallback,
                ROW.REPLAY_AREA to videoCallback,
                ROW.VIDEO to videoCallback
            ), retry = object : RowData.ErrorRetry() {
                override fun retry(row: Row) {
                    viewModel.getNextPage()
                }
            })

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before anything touches viewModel, because the lazy delegate resolves its
        // definition from this module.
        loadKoinModules(listOf(filteredListModule))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The isTablet resource flag picks the layout manager and is also passed to the controller
        // so item layouts match.
        val isTablet = resources.getBoolean(R.bool.isTablet)
        controller.isTablet = isTablet

        context?.let {
            // Tablets use a wrapping flexbox that fills each line left to right like a grid;
            // phones get a single vertical column.
            layoutManager = if (isTablet) {
                SafeFlexboxLayoutManager(it).apply {
                    flexDirection = FlexDirection.ROW
                    flexWrap = FlexWrap.WRAP
                    justifyContent = JustifyContent.FLEX_START
                }
            } else LinearLayoutManager(it)

            requireView().findViewById<EpoxyRecyclerView>(R.id.list).layoutManager = layoutManager

            requireView().findViewById<EpoxyRecyclerView>(R.id.list).addOnScrollListener(
                object : RecyclerView.OnScrollListener() {
                    override fun onScrollStateChanged(
                        recyclerView: RecyclerView,
                        newState: Int
                    ) {
                        super.onScrollStateChanged(recyclerView, newState)
                        // Falls back to 0 when the list has no layout manager.
                        val itemCount =
                            requireView().findViewById<EpoxyRecyclerView>(R.id.list).layoutManager?.itemCount
                                ?: 0

                        // Loads more when the last visible position plus one equals the item
                        // count; with 20 items and position 19 visible, 19 + 1 = 20 triggers
                        // getNextPage. This runs on every scroll state change, so dragging and
                        // then settling at the end can request more than once.
                        when (layoutManager) {
                            is SafeFlexboxLayoutManager -> {
                                if (itemCount == (layoutManager as SafeFlexboxLayoutManager).findLastVisibleItemPosition() + 1) {
                                    viewModel.getNextPage()
                                }
                            }
                            is LinearLayoutManager -> {
                                if (itemCount == (layoutManager as LinearLayoutManager).findLastVisibleItemPosition() + 1) {
                                    viewModel.getNextPage()
                                }
                            }
                        }
                    }
                })
        }

        // The controller is attached after the layout manager, so the first models are laid out
        // with the chosen manager.
        requireView().findViewById<EpoxyRecyclerView>(R.id.list).setController(controller)

        setupToolbar()

        sendAnalytics()
    }

    /**
     * Picks one screen-analytics event from the source screen, the row type and whether a channel
     * and a category were passed; combinations that match no branch send nothing.
     */
    private fun sendAnalytics() {
        arguments?.also {
            val rowDTO = it.getParcelable<RowDTO>(ROW_DTO)
            val channel = it.getParcelable<Channel>(CHANNEL)
            val category = it.getParcelable<Category>(CATEGORY)
            val fromScreen = it.getParcelable<Screen>(FROM_SCREEN)

            when (fromScreen) {
                Screen.LiveScreen -> {
                    // A live screen event needs both a channel and a category; otherwise nothing
                    // is sent.
                    if (channel != null && category != null) {
                        viewModel.analytic.screen.liveChannelNameCategoryName(
                            activity, channel.name, category.name
                        )
                    }
                }

                Screen.ReplayScreen -> when (rowDTO?.type) {
                    ROW.VIDEO -> {
                        // No channel gives the general last-video event, a channel without a
                        // category gives the channel event, and a channel with a category sends
                        // nothing.
                        if (channel == null) {
                            viewModel.analytic.screen.replayLastVideo(activity)
                        } else {
                            if (category == null) {
                                viewModel.analytic.screen.replayChannelNameLastVideo(
                                    activity, channel.name
                                )
                            }
                        }
                    }
                    ROW.REPLAY_AREA -> {
                        // If either the channel or the category is missing, the generic
                        // last-replay event is sent.
                        if (channel != null && category != null) {
                            viewModel.analytic.screen.replayChannelNameCategoryNameLastReplay(
                                activity, channel.name, category.name
                            )
                        } else {
                            viewModel.analytic.screen.replayLastReplay(activity)
                        }
                    }
                    else -> {}
                }

                else -> when (rowDTO?.type) {
                    // This branch covers every other screen, including a null fromScreen; each
                    // case needs a channel, and the category decides between the channel and the
                    // channel-plus-category event.
                    ROW.VIDEO -> {
                        channel?.let { channel ->
                            when (category) {
                                null -> viewModel.analytic.screen.channelNameLastVideo(
                                    activity,
                                    channel.name
                                )
                                else -> viewModel.analytic.screen.channelNameCategoryNameLastVideo(
                                    activity, channel.name, category.name
                                )
                            }
                        }
                    }
                    ROW.REPLAY_AREA -> {
                        channel?.let { channel ->
                            when (category) {
                                null -> viewModel.analytic.screen.channelNameLastReplay(
                                    activity, channel.name
                                )
                                else -> viewModel.analytic.screen.channelNameCategoryNameLastReplay(
                                    activity, channel.name, category.name
                                )
                            }
                        }
                    }
                    // Both the all-lives and the next-live rows report the same upcoming-live
                    // events.
                    ROW.ALL_LIVES_AREA, ROW.NEXT_LIVE_AREA -> {
                        channel?.let { channel ->
                            when (category) {
                                null -> viewModel.analytic.screen.channelNameIncomingLive(
                                    activity, channel.name
                                )
                                else -> viewModel.analytic.screen.channelNameCategoryNameUpcomingLive(
                                    activity,
                                    channel.name,
                                    category.name
                                )
                            }

                        }
                    }
                    else -> {}
                }
            }
        }
    }

    /**
     * The back arrow pops through BaseActivity and does nothing in any other host; the title comes
     * from the TITLE argument.
     */
    private fun setupToolbar() {
        requireView().findViewById<Toolbar>(R.id.toolbar)
            .setNavigationIcon(R.drawable.ic_arrow_back)

        requireView().findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener {
            (activity as? BaseActivity)?.pop()
        }

        arguments?.let {
            requireView().findViewById<Toolbar>(R.id.toolbar).title = it.getString(TITLE)
        }

        // Inflating the filter menu here creates the action view that setFiltersCount looks up.
        requireView().findViewById<Toolbar>(R.id.toolbar).inflateMenu(R.menu.menu_filters)

    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // Renames the first menu item with the localized text for the key "filter_title".
        menu.getItem(0).title = getString(requireContext(),"filter_title")
    }

    override fun onResume() {
        super.onResume()
        // Refreshing on resume keeps the badge in sync with currentFilter whenever the fragment
        // comes back into view.
        setFiltersCount()
    }

    /**
     * Each active filter adds one to the badge. A date with no rating shows "1", both show "2",
     * and neither hides the badge with INVISIBLE, so it keeps its space.
     */
    private fun setFiltersCount() {
        val filterView =
            requireView().findViewById<Toolbar>(R.id.toolbar).menu.findItem(R.id.action_filter).actionView
        val badgeView = filterView.findViewById<TextView>(R.id.badge_textView)
        filterView.findViewById<TextView>(R.id.filter_textView).text = getString(requireContext(), "filter_title")

        val currentStartDateFilter = viewModel.currentFilter.dateFilter.date
        val currentAgeFilter = viewModel.currentFilter.ratingFilter.rating

        if (currentStartDateFilter != null || currentAgeFilter != null) {
            badgeView.visibility = View.VISIBLE
            badgeView.text = "${(currentAgeFilter?.let { 1 } ?: 0) +
                    (currentStartDateFilter?.let { 1 } ?: 0) }"
        } else
            badgeView.visibility = View.INVISIBLE

        // A new listener replaces the old one on each call, so repeated refreshes do not stack
        // handlers.
        filterView.setOnClickListener {
            activity?.let {
                val intent = Intent(context, FilterActivity::class.java)
                intent.putExtra("current_filter", viewModel.currentFilter)
                // The request is started on the host activity, so the result goes to that activity
                // first; this fragment's onActivityResult sees it only when the activity passes it
                // on.
                it.startActivityForResult(intent, FilterActivity.REQUEST_FILTER)
            }
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Bound to the view lifecycle, so updates stop once the view is destroyed; null states are
        // skipped and keep the current models.
        viewModel.liveState.observe(viewLifecycleOwner, Observer {
            if (it != null)
                controller.setData(it)
        })
    }

    /**
     * Only an OK result for request 1024 that carries a non-null "new_filter" replaces the filter
     * and reloads with getNextPage(true). The badge is refreshed for every result, including a
     * cancel.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (resultCode) {
            Activity.RESULT_OK -> {
                if (requestCode == FilterActivity.REQUEST_FILTER) {
                    val newFilter = data?.getParcelableExtra<FilterDTO>("new_filter")
                    if (newFilter != null) {
                        viewModel.currentFilter = newFilter
                        viewModel.getNextPage(true)
                    }
                }
            }
        }
        setFiltersCount()
    }

    override val statusBarColor: Int get() = R.color.toolbar_color

    companion object {
        /**
         * Argument keys that getInstance writes and the fragment reads back.
         */
        const val TITLE = "title"
        const val ROW_DTO = "row_dto"
        const val CHANNEL = "channel"
        const val CATEGORY = "category"
        const val FROM_SCREEN = "fromScreen"

        /**
         * Row is copied with VERTICAL orientation, so the list is vertical while the caller's row
         * stays unchanged. Channel, category and fromScreen default to null and are read back as
         * null, which the analytics branches handle.
         */
        fun getInstance(
            row: Row,
            channel: Channel? = null,
            category: Category? = null,
            fromScreen: Screen? = null
        ) = FilteredListFragment().apply {
            arguments = Bundle().apply {
                putString(TITLE, row.title)
                putParcelable(
                    ROW_DTO,
                    RowDTO(
                        ROW.getCorrespondingEnum(row.type),
                        row.copy(orientation = RowOrientation.VERTICAL)
                    )
                )
                putParcelable(CHANNEL, channel)
                putParcelable(CATEGORY, category)
                putParcelable(FROM_SCREEN, fromScreen)
            }
        }

    }


}
