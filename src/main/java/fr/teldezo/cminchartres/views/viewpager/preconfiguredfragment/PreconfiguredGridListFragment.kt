/*
 * Shows a paginated grid or list of content rows, with clicks routed to news, video, category and
 * filtered screens. getInstance packs the row config, display type, channel and source screen into
 * the arguments bundle. The Koin-built PaginatedGridListViewModel reads ROWS_CONFIG and
 * PAGINATE_ROW from that bundle. onCreate registers the Koin module and clones the click-wired
 * controller; onViewCreated attaches the clone, a layout manager and a scroll listener that
 * requests the next page. onActivityCreated then pushes every non-null liveState into that
 * controller.
 */
package fr.teldezo.cminchartres.views.viewpager.preconfiguredfragment

import android.content.Context
import android.os.Bundle
import android.view.View

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.JustifyContent

import fr.teldezo.base.data.Screen
import fr.teldezo.base.domain.ROW
import fr.teldezo.base.domain.category.Category
import fr.teldezo.base.domain.channel.Channel
import fr.teldezo.base.domain.config.HomeConfig
import fr.teldezo.base.domain.config.Row
import fr.teldezo.base.domain.news.News
import fr.teldezo.base.domain.video.Video
import fr.teldezo.base.utils.SafeFlexboxLayoutManager
import fr.teldezo.base.view.BaseActivity
import fr.teldezo.base.view.update.UpdateActivity
import fr.teldezo.cminchartres.R
import fr.teldezo.cminchartres.utils.removeAd
import fr.teldezo.cminchartres.views.controllers.RowData
import fr.teldezo.cminchartres.views.controllers.home.HomeController
import fr.teldezo.cminchartres.views.filteredlist.FilteredListFragment
import fr.teldezo.cminchartres.views.home.category.CategoryFragment
import fr.teldezo.cminchartres.views.home.category.CategoryListActivity
import fr.teldezo.cminchartres.views.home.category.categoryListActivityIntent
import fr.teldezo.cminchartres.views.home.category.RowDisplayType
import fr.teldezo.cminchartres.views.news.NewsFragment
import fr.teldezo.cminchartres.views.video.videoActivityIntent

import kotlinx.android.synthetic.main.fragment_preconfigured_grid.*

import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.context.loadKoinModules
import org.koin.core.parameter.parametersOf

class PreconfiguredGridListFragment: Fragment(R.layout.fragment_preconfigured_grid) {

    /**
     * Lazy, so Koin resolves it on first use; by then onCreate has loaded paginatedGridListModule.
     * The two parcelables are passed positionally and may be null if the arguments lack them.
     */
    private val viewModel: PaginatedGridListViewModel by lazy {
        getViewModel<PaginatedGridListViewModel> {
            parametersOf(arguments?.getParcelable(ROWS_CONFIG), arguments?.getParcelable(PAGINATE_ROW))
        }
    }

    private val videoCallback = object : RowData.VideoRowData() {
        override fun onVideoClicked(video: Video) {
            // Items whose type mentions "image" open as a news article inside the current activity
            // rather than in the video player.
            if (video.type.contains("image")) {
                (activity as BaseActivity).addFragment(NewsFragment.getInstance(
                    News(
                        video.id.removeAd().toIntOrNull() ?: 0,
                        video.title,
                        video.description,
                        video.coverImage,
                        video.description,
                        video.eventDate,
                        video.webUrl
                    ), true))
            } else {
                // When the fragment is detached, context is null and the click does nothing.
                context?.let {
                    it.videoActivityIntent(video).let { intent ->
                        startActivity(intent)
                    }
                }
            }
        }
        // Title clicks on video rows are ignored here.
        override fun onTitleClicked(rowData: Row) {
        }
    }

    /**
     * Built at construction as a template that maps row types to click callbacks. The list never
     * uses it directly; it gets the clone made in onCreate.
     */
    private val paginatedController = HomeController(
        mapOf(
            Pair(ROW.ALL_LIVES_AREA, videoCallback),
            Pair(ROW.LIVE_AREA, videoCallback),
            Pair(ROW.NEXT_LIVE_AREA, videoCallback),
            Pair(ROW.REPLAY_AREA, videoCallback),
            Pair(ROW.ALL_LIVES_AREA, videoCallback),
            Pair(ROW.CATEGORY_AREA, object : RowData.CategoryRowData() {
                // A non-null categories list takes priority over the single category and opens the
                // category list activity. Because the host activity starts it, REQUEST_CATEGORY
                // results go to the activity, not this fragment.
                override fun onCategoryClicked(category: Category?, categories: List<Category>?) {
                    if (categories != null) {
                        activity?.startActivityForResult(activity?.let {
                            it.categoryListActivityIntent(
                                categories,
                                arguments?.getParcelable(CATEGORY_ROW_CONFIG),
                                arguments?.getParcelable(CHANNEL),
                                arguments?.getParcelable(FROM_SCREEN))
                        }, CategoryListActivity.REQUEST_CATEGORY)
                    } else {
                        category?.let {
                            // With no display type in the arguments, the category opens as a
                            // channel-style category page.
                            val type = arguments?.getParcelable<RowDisplayType>(CATEGORY_ROW_CONFIG) ?: RowDisplayType.ChannelDisplayType
                            (activity as BaseActivity).addFragment(when (type) {
                                is RowDisplayType.IncomingLiveDisplayType, is RowDisplayType.LiveAndIncomingLiveDisplayType -> {
                                    // Both live display types open a filtered list built from the
                                    // first home row that the type's config yields for this
                                    // category.
                                    FilteredListFragment.getInstance(
                                        type.getRowConfig(context, it).home.first(),
                                        arguments?.getParcelable(CHANNEL),
                                        category = category,
                                        fromScreen = arguments?.getParcelable(FROM_SCREEN))
                                }
                                else -> {
                                    CategoryFragment.getInstance(
                                        category,
                                        type,
                                        false,
                                        arguments?.getParcelable(CHANNEL),
                                        arguments?.getParcelable(FROM_SCREEN))
                                }
                            })
                        }
                    }
                }
            })
        ),
        object : RowData.ErrorRetry() {
            override fun retry(row: Row) {
                // The error row's retry button asks the view model to reload only that row.
                viewModel.retry(row)
            }
        })

    /**
     * Set in onCreate and receives both the tablet flag and the view model's data.
     */
    private lateinit var staticController: HomeController


    /**
     * Kept as a field so the scroll listener can pick the matching findLastVisibleItemPosition.
     */
    private lateinit var layoutManager: RecyclerView.LayoutManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before the first viewModel access, which the lazy delegate defers until later
        // callbacks.
        loadKoinModules(listOf(paginatedGridListModule))
        staticController = paginatedController.clone()
    }

    override fun onResume() {
        super.onResume()

        analyticChannelName()
    }

    /**
     * Reports a channel-name screen event on each resume, but only when a channel was passed. Only
     * the live and replay display types report; every other type sends nothing.
     */
    private fun analyticChannelName() {
        arguments?.let {
            val channel = it.getParcelable<Channel>(CHANNEL) ?: return

            when (it.getParcelable<RowDisplayType>(CATEGORY_ROW_CONFIG)) {
                RowDisplayType.LiveAndIncomingLiveDisplayType -> viewModel.analytic.screen.liveChannelName(activity, channel.name)
                RowDisplayType.ReplayDisplayType -> viewModel.analytic.screen.replayChannelName(activity, channel.name)
                else -> {}
            }
        }
    }

    private fun goToUpdate() {
        startActivity(UpdateActivity.newInstance(requireContext()))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val isTablet = resources.getBoolean(R.bool.isTablet)

        staticController.isTablet = isTablet

        // Any emission opens the update screen; the emitted value is ignored.
        viewModel.notUpToDateState.observe(viewLifecycleOwner, {
            goToUpdate()
        })

        // Without a context, no layout manager or paging listener is set, but the controller is
        // still attached below.
        context?.let {
            layoutManager = getLayoutManager(it, isTablet)
            static_list.layoutManager = layoutManager
            static_list.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    // Load the next page once the last item is visible
                    val totalItem = static_list.layoutManager?.itemCount ?: 0
                    // Both branches apply the same rule. With 20 items and last visible index 19,
                    // 19 + 1 == 20, so the next page is requested. The check runs on scroll state
                    // changes, so a page can be requested again while the end stays visible.
                    when (val manager = layoutManager) {
                        is SafeFlexboxLayoutManager -> {
                            if (totalItem == manager.findLastVisibleItemPosition() + 1) {
                                viewModel.getNextPage()
                            }
                        }
                        is LinearLayoutManager -> {
                            if (totalItem == manager.findLastVisibleItemPosition() + 1) {
                                viewModel.getNextPage()
                            }
                        }
                    }

                }
            })
        }
        static_list.setController(staticController)
    }

    /**
     * Tablets get wrapping rows packed from the start edge, giving a grid. Phones get the manager
     * with no options set here.
     */
    private fun getLayoutManager(context: Context, isTablet: Boolean): RecyclerView.LayoutManager = if (isTablet) {
        SafeFlexboxLayoutManager(context).apply {
            flexDirection = FlexDirection.ROW
            flexWrap = FlexWrap.WRAP
            justifyContent = JustifyContent.FLEX_START
        }
    } else {
        SafeFlexboxLayoutManager(context)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Null states are skipped; each non-null state replaces the controller's data.
        viewModel.liveState.observe(viewLifecycleOwner, {
            it?.let { state ->
                staticController.setData(state)
            }
        })
    }

    companion object {
        /**
         * Argument keys shared by getInstance and the reads in this fragment; renaming one side
         * breaks the lookup.
         */
        const val FROM_SCREEN = "fromScreen"
        const val ROWS_CONFIG = "rows_config"
        const val PAGINATE_ROW = "paginate_row"
        const val CATEGORY_ROW_CONFIG = "category_row_config"
        const val CATEGORY = "category"
        const val CHANNEL = "channel"

        /**
         * Null arguments are stored as null, and the readers above then fall back to defaults or
         * skip their work.
         */
        fun getInstance(
            paginateList: Row,
            staticRows: HomeConfig?,
            rowDisplayType: RowDisplayType?,
            channel: Channel?,
            category: Category? = null,
            screen: Screen
        ): PreconfiguredGridListFragment {
            // Config goes into arguments rather than fields so it survives the fragment being
            // recreated.
            return PreconfiguredGridListFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(ROWS_CONFIG, staticRows)
                    putParcelable(PAGINATE_ROW, paginateList)
                    putParcelable(CATEGORY_ROW_CONFIG, rowDisplayType)
                    putParcelable(CHANNEL, channel)
                    putParcelable(CATEGORY, category)
                    putParcelable(FROM_SCREEN, screen)
                }
            }
        }
    }

}
