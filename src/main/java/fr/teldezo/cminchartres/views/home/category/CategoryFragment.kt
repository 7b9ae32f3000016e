/*
 * Shows a category's rows (live, upcoming, replay and video) in an Epoxy list, fed by a
 * HomeViewModel built from the row configuration and category held in the arguments. Each map the
 * view model emits is copied into savedMap and handed to the HomeController, whose click callbacks
 * open a news screen, the video player or a filtered list. When an upcoming video goes live, its
 * callback edits savedMap locally and re-sets the controller data. The list's layout manager reads
 * scrollToTop after each layout, so the list returns to the top once per rebuild.
 */
package fr.teldezo.cminchartres.views.home.category

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.epoxy.EpoxyRecyclerView
import fr.teldezo.base.data.Screen
import fr.teldezo.base.domain.BaseState
import fr.teldezo.base.domain.ROW
import fr.teldezo.base.domain.RowDTO
import fr.teldezo.base.domain.category.Category
import fr.teldezo.base.domain.channel.Channel
import fr.teldezo.base.domain.config.Row
import fr.teldezo.base.domain.news.News
import fr.teldezo.base.domain.video.Video
import fr.teldezo.base.view.BaseActivity
import fr.teldezo.base.view.BaseToolbarFragment
import fr.teldezo.base.view.home.HomeViewModel
import fr.teldezo.cminchartres.R
import fr.teldezo.cminchartres.utils.removeAd
import fr.teldezo.cminchartres.views.controllers.RowData
import fr.teldezo.cminchartres.views.controllers.home.HomeController
import fr.teldezo.cminchartres.views.filteredlist.FilteredListFragment
import fr.teldezo.cminchartres.views.news.NewsFragment
import fr.teldezo.cminchartres.views.search.SearchViewActivity
import fr.teldezo.cminchartres.views.video.videoActivityIntent
import io.reactivex.disposables.Disposable
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.context.loadKoinModules
import org.koin.core.parameter.parametersOf

class CategoryFragment : BaseToolbarFragment(R.layout.fragment_category) {

    /**
     * Starts true so the first completed layout scrolls to the top. The layout manager sets it
     * back to false after one scroll, and it becomes true again when a video goes live.
     */
    var scrollToTop: Boolean = true

    private var category: Category? = null

    /**
     * Latest state per row. The go-live callback patches it without waiting for the view model,
     * but each new emission replaces it whole, so local edits last only until the next emission.
     */
    private var savedMap: MutableMap<RowDTO, BaseState> = mutableMapOf()

    override val statusBarColor: Int = R.color.toolbar_color

    override val layoutToolbar: Toolbar get() = requireView().findViewById(R.id.toolbar)

    /**
     * Parameters are the row config built from the ROWS_CONFIG and CATEGORY arguments (null if
     * ROWS_CONFIG is absent), then false, the tablet flag and false. The view model is created on
     * first access, which happens in onActivityCreated or on a retry.
     */
    private val viewModel: HomeViewModel by viewModel { parametersOf(arguments?.getParcelable<RowDisplayType>(ROWS_CONFIG)?.getRowConfig(context, arguments?.getParcelable(CATEGORY)), false, resources.getBoolean(R.bool.isTablet), false) }

    private val videoCallback = object : RowData.VideoRowData() {
        override fun onVideoClicked(video: Video) {
            // A video whose type contains "image" opens as a news article instead of playing. If
            // the id, after removeAd, does not parse as an integer, the article id becomes 0.
            if (video.type.contains("image")) {
                (activity as BaseActivity).addFragment(NewsFragment.getInstance(News(
                    id = video.id.removeAd().toIntOrNull() ?: 0, title = video.title, text = video.description, coverImage = video.coverImage, description = video.description, newsDate = video.eventDate, link = video.webUrl
                ), true))
            } else {
                // If no intent is returned, nothing starts.
                context?.videoActivityIntent(video)?.let { startActivity(it) }
            }
        }

        // Opens the full list for this row, passing on the channel, category and origin screen
        // from the arguments.
        override fun onTitleClicked(rowData: Row) {
            (activity as BaseActivity).addFragment(FilteredListFragment.getInstance(rowData, (arguments?.getParcelable(CHANNEL) as Channel?), arguments?.getParcelable(CATEGORY), arguments?.getParcelable(FROM_SCREEN)))
        }
    }

    /**
     * Callback for the upcoming row. Clicks behave exactly as in videoCallback.
     */
    private val incomingVideoCallBack = object : RowData.IncomingVideoRowData() {
        override fun onVideoGoesLive(video: Video, disposable: Disposable?) {
            // Disposes the subscription handed in by the row, so the same video is not reported
            // again.
            disposable?.dispose()
            // Move the video from the upcoming row to the top of the live row
            savedMap.keys.firstOrNull { it.type == ROW.NEXT_LIVE_AREA }?.let {
                savedMap[it]?.let { state ->
                    if (state is BaseState.VideoSuccess) {
                        // Removes every item with this id. A row that is not VideoSuccess is left
                        // unchanged.
                        val newVideos = state.list.copy(items = state.list.items.toMutableList().apply { removeAll { it.id == video.id } })
                        val newState = state.copy(list = newVideos)
                        savedMap[it] = newState
                    }
                }
            }
            savedMap.keys.firstOrNull { it.type == ROW.LIVE_AREA }?.let {
                savedMap[it]?.let { state ->
                    if (state is BaseState.VideoSuccess) {
                        // Inserted at index 0 and retyped as LIVE_AREA so it renders as live. If
                        // there is no LIVE_AREA row in a success state, the video is only removed
                        // from the upcoming row.
                        val newVideos = state.list.copy(items = state.list.items.toMutableList().apply { add(0, video.copy(type = ROW.LIVE_AREA.name)) })
                        val newState = state.copy(list = newVideos)
                        savedMap[it] = newState
                    }
                }
            }
            scrollToTop = true
            // Clear then re-apply the data shortly after so the list is fully rebuilt
            controller.setData(mapOf())
            // savedMap is read when the post runs, 50 ms later, not when it is posted.
            Handler(Looper.getMainLooper()).postDelayed({
                controller.setData(savedMap)
            }, 50)
        }

        override fun onVideoClicked(video: Video) {
            videoCallback.onVideoClicked(video)
        }

        override fun onTitleClicked(rowData: Row) {
            videoCallback.onTitleClicked(rowData)
        }
    }

    /**
     * Maps each row type to its click handling: live, replay and video rows share videoCallback,
     * while the upcoming row gets incomingVideoCallBack. A retry on an error row goes to
     * viewModel.retry.
     */
    private val controller: HomeController =
        HomeController(mapOf(
            ROW.LIVE_AREA to videoCallback,
            ROW.NEXT_LIVE_AREA to incomingVideoCallBack,
            ROW.REPLAY_AREA to videoCallback,
            ROW.VIDEO to videoCallback
        ), object :
            RowData.ErrorRetry() {
            override fun retry(row: Row) = viewModel.retry(row)
        })

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before the view model is first used in onActivityCreated, so categoryModule's
        // definitions exist when it is resolved.
        loadKoinModules(categoryModule)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<EpoxyRecyclerView>(R.id.category_list).layoutManager = object : LinearLayoutManager(activity, VERTICAL, false) {
            override fun onLayoutCompleted(state: RecyclerView.State?) {
                super.onLayoutCompleted(state)
                if (scrollToTop) {
                    // The delay lets the rebuilt rows settle before scrolling; the view is looked
                    // up again when the post runs, and is gone if the screen was left meanwhile.
                    Handler(Looper.getMainLooper()).postDelayed({
                        view?.findViewById<EpoxyRecyclerView>(R.id.category_list)?.scrollToPosition(0)
                    }, 200)
                    // Cleared at once rather than in the post, so several layouts finishing before
                    // the 200 ms delay still give a single scroll.
                    scrollToTop = false
                }
            }
        }
        // The controller is attached after the custom layout manager, so its first layout already
        // triggers the scroll check.
        requireView().findViewById<EpoxyRecyclerView>(R.id.category_list).setController(controller)
        setupToolbar()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so returning to this screen sends the screen event again.
        sendAnalytics()
    }

    private fun sendAnalytics() {
        arguments?.let { args ->
            val category = args.getParcelable(CATEGORY) as Category?
            val channel = args.getParcelable(CHANNEL) as Channel?
            when (args.getParcelable(FROM_SCREEN) as Screen?) {
                Screen.LiveScreen -> viewModel.analytic.screen.liveChannelNameCategoryName(activity, channel?.name ?: "", category?.name ?: "")
                Screen.ReplayScreen -> viewModel.analytic.screen.replayChannelNameCategoryName(activity, channel?.name ?: "", category?.name ?: "")
                else -> viewModel.analytic.screen.channelNameCategoryName(activity, channel?.name ?: "", category?.name ?: "")
            }
        }
    }

    private fun setupToolbar() {
        requireView().findViewById<Toolbar>(R.id.toolbar).setNavigationIcon(R.drawable.ic_arrow_back)
        requireView().findViewById<Toolbar>(R.id.toolbar).setNavigationOnClickListener { (activity as? BaseActivity)?.pop() }
        // The search menu is shown unless WITH_SEARCH is explicitly false. Missing arguments count
        // as true.
        if (arguments?.getBoolean(WITH_SEARCH) != false) {
            requireView().findViewById<Toolbar>(R.id.toolbar).inflateMenu(R.menu.menu_search)
            requireView().findViewById<Toolbar>(R.id.toolbar).setOnMenuItemClickListener {
                // Only the search item is handled. Other items return false.
                if (it.itemId == R.id.action_search) {
                    (activity)?.startActivity(Intent(context, SearchViewActivity::class.java))
                    return@setOnMenuItemClickListener true
                }

                return@setOnMenuItemClickListener false
            }
        }
        arguments?.let {
            // A hard cast: whenever arguments exist, they must hold a Category under CATEGORY,
            // which getInstance guarantees.
            val category = it.get(CATEGORY) as Category
            requireView().findViewById<Toolbar>(R.id.toolbar).title = category.name
            this.category = category
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Tied to the view lifecycle, so updates stop when the view is destroyed. Null states are
        // ignored.
        viewModel.liveState.observe(viewLifecycleOwner, Observer { state ->
            state?.let {
                // Keeps a mutable copy for the go-live callback before the controller renders the
                // emitted map.
                savedMap = state.toMutableMap()
                controller.setData(state)
            }
        })
    }

    companion object {
        const val CATEGORY = "category"
        const val WITH_SEARCH = "with_search"
        const val ROWS_CONFIG = "rows configuration"
        const val CHANNEL: String = "channel"
        const val FROM_SCREEN: String = "fromScreen"

        /**
         * The only place the argument keys are filled. Channel and fromScreen may be null, and
         * withSearch defaults to true.
         */
        fun getInstance(category: Category, rowDisplayType: RowDisplayType, withSearch: Boolean = true, channel: Channel? = null, fromScreen: Screen? = null) = CategoryFragment().apply { arguments = Bundle().apply { putParcelable(CATEGORY, category); putBoolean(WITH_SEARCH, withSearch); putParcelable(ROWS_CONFIG, rowDisplayType); putParcelable(CHANNEL, channel); putParcelable(FROM_SCREEN, fromScreen) } }

        const val REQUEST_CATEGORY = 768
    }
}
