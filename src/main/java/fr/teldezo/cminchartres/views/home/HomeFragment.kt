/*
 * Shows the home screen as a vertical RecyclerView driven by a HomeController, which gets its rows
 * from the HomeViewModel's liveState map of row DTO to load state. Each row type gets a click
 * callback that opens an activity or adds a fragment through BaseActivity. The latest map is kept
 * in savedMap so that a video going live can be moved from the next-live row to the live row
 * without reloading. The scrollToTop flag makes the layout manager scroll back to the top once
 * after the next completed layout. Pull-to-refresh and the live transition both set this flag.
 */
package fr.teldezo.cminchartres.views.home

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Menu
import android.view.MenuInflater
import android.view.View

import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView


import fr.teldezo.base.data.Screen
import fr.teldezo.base.domain.BaseState
import fr.teldezo.base.domain.ROW
import fr.teldezo.base.domain.RowDTO
import fr.teldezo.base.domain.category.Category
import fr.teldezo.base.domain.channel.Channel
import fr.teldezo.base.domain.config.HomeConfig
import fr.teldezo.base.domain.config.Row
import fr.teldezo.base.domain.config.RowOrientation
import fr.teldezo.base.domain.news.News
import fr.teldezo.base.domain.teaser.ApiTeaserItem
import fr.teldezo.base.domain.video.Video
import fr.teldezo.base.view.BaseActivity
import fr.teldezo.base.view.BaseToolbarFragment
import fr.teldezo.base.view.home.HomeViewModel
import fr.teldezo.base.view.home.homeModule
import fr.teldezo.cminchartres.R
import fr.teldezo.cminchartres.utils.removeAd
import fr.teldezo.cminchartres.views.contact.ContactActivity
import fr.teldezo.cminchartres.views.controllers.RowData
import fr.teldezo.cminchartres.views.controllers.home.HomeController
import fr.teldezo.cminchartres.views.filteredlist.FilteredListFragment
import fr.teldezo.cminchartres.views.home.category.CategoryFragment
import fr.teldezo.cminchartres.views.home.category.RowDisplayType
import fr.teldezo.cminchartres.views.home.channel.ChannelFragment
import fr.teldezo.cminchartres.views.news.NewsFragment
import fr.teldezo.cminchartres.views.news.NewsListFragment
import fr.teldezo.cminchartres.views.news.newsActivityIntent
import fr.teldezo.cminchartres.views.search.SearchViewActivity
import fr.teldezo.cminchartres.views.video.videoActivityIntent
import fr.teldezo.cminchartres.views.viewpager.FragmentViewPager
import fr.teldezo.extensions.getString

import io.reactivex.Observable
import io.reactivex.disposables.Disposable

import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.fragment_home.*

import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.context.loadKoinModules
import org.koin.core.parameter.parametersOf

/**
 *  Page of the different sections of the app
 */
class HomeFragment : BaseToolbarFragment(R.layout.fragment_home) {

    /**
     * Uses view!!, so it throws if read before the view is created or after it is destroyed.
     */
    override val layoutToolbar: Toolbar
        get() = view!!.findViewById(R.id.toolbar)
    override val statusBarColor = android.R.color.transparent
    /**
     * Starts true so the first layout scrolls to the top. It is set back to true by
     * pull-to-refresh and by a video going live, and cleared after one scroll.
     */
    var scrollToTop: Boolean = true


    /**
     *  Instance of the ViewModel used to retrieve the different section's data
     **/
    private val viewModel: HomeViewModel by viewModel { parametersOf(null, true, resources.getBoolean(
                R.bool.isTablet), true) }

    /**
     * Holds the throttled subscription to navigation icon clicks, created in setupToolbar and
     * disposed in onDestroy.
     */
    private var menuDisposable: Disposable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registers homeModule in onCreate, before the lazily resolved viewModel is first read in
        // onActivityCreated and onResume.
        loadKoinModules(homeModule)
    }

    override fun onResume() {
        super.onResume()
        // Sends the home screen analytics event on every resume, not only on first display.
        viewModel.analytic.screen.home(activity)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        home_list.layoutManager = object : LinearLayoutManager(activity, RecyclerView.VERTICAL, false) {
            override fun onLayoutCompleted(state: RecyclerView.State?) {
                super.onLayoutCompleted(state)
                if(scrollToTop){
                    // The scroll is posted 200 ms later. The home_list? call does nothing if the
                    // view is gone by the time the post runs.
                    Handler(Looper.getMainLooper()).postDelayed({
                        home_list?.scrollToPosition(0)
                    }, 200)
                    // Cleared right after posting, so later layouts, such as those caused by data
                    // updates, do not jump back to the top.
                    scrollToTop = false
                }
            }
        }
        home_list.setController(homeController)
        // The attached listener has an empty onScrolled, so attaching it has no visible effect.
        home_list.addOnScrollListener(scrollListener)
        setupToolbar()

        refresh.setOnRefreshListener {
            // Emptying the controller first clears the list while the view model reloads every
            // row.
            homeController.setData(emptyMap())
            viewModel.loadAll()
            // The spinner is hidden at once rather than when the data arrives; loading progress is
            // shown through the rows instead.
            refresh.isRefreshing = false
            scrollToTop = true
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        menuDisposable?.dispose()
    }

    private fun setupToolbar() {
        toolbar.setNavigationIcon(R.drawable.ic_about)
        // Wraps the navigation click listener in an Observable. throttleFirst passes the first tap
        // and drops any further taps for TRESHOLD (500) ms, so a double tap opens ContactActivity
        // once.
        menuDisposable = Observable.create<Unit> { e -> toolbar.setNavigationOnClickListener { e.onNext(Unit) } }
                .throttleFirst(TRESHOLD.toLong(), TimeUnit.MILLISECONDS)
                .subscribe {
                    startActivity(Intent(context, ContactActivity::class.java))
                }
        toolbar.inflateMenu(R.menu.menu_home)
        toolbar.setOnMenuItemClickListener {
            when (it.itemId) {
                R.id.action_search -> {
                    // Started on the activity with request code 256, so the result is delivered to
                    // the activity, not to this fragment.
                    activity?.startActivityForResult(Intent(context, SearchViewActivity::class.java), 256)
                    true
                }
                else -> false
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // Assumes the search item is the first menu item and sets its title from the string
        // resolved by the "search_title" key.
        menu.getItem(0).title =
                getString(requireContext(),"search_title")
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Any emission, whatever its value, sends the user to the update flow.
        viewModel.notUpToDateState.observe(viewLifecycleOwner, Observer {
            goToUpdate()
        })
        viewModel.liveState.observe(viewLifecycleOwner, Observer { items ->
            items?.let {
                // Keeps a mutable copy so that incomingVideoCallBack can edit rows locally and
                // push the edited map back to the controller.
                savedMap = items.toMutableMap()
                homeController.setData(it)
            }
        })
    }

    /**
     * Last map received from liveState, and the state that onVideoGoesLive edits.
     */
    private var savedMap : MutableMap<RowDTO, BaseState> = mutableMapOf()

    private val teaserCallback = object : RowData.TeaserRowData() {
        override fun onTeaserClicked(teaser: ApiTeaserItem) {
            // Only "news" and "video" content types open a screen; a teaser of any other type does
            // nothing when clicked.
            when (teaser.contentType) {
                "news" -> {
                    context?.let { context ->
                        context.newsActivityIntent(null, teaser.contentId).let { startActivity(it) }
                    }
                }
                "video" -> {
                    context?.let { context ->
                        context.videoActivityIntent(null, teaser.contentId).let { startActivity(it) }
                    }
                }
            }
        }
    }

    private val videoCallback = object : RowData.VideoRowData() {
        override fun onVideoClicked(video: Video) {

            // A video whose type contains "image" is shown as a news article built from the
            // video's fields. If the id from removeAd() is not numeric, the article id falls back
            // to 0.
            if (video.type.contains("image")) {
                activity.let {
                    (it as BaseActivity).addFragment(NewsFragment.getInstance(News(
                            video.id.removeAd().toIntOrNull() ?: 0,
                            video.title,
                            video.description,
                            video.coverImage,
                            video.description,
                            video.eventDate,
                            video.webUrl
                    ), true))
                }
            } else {
                // All other videos open the video activity with the whole Video object rather than
                // an id.
                context?.let { context ->
                    context.videoActivityIntent(video).let { startActivity(it) }
                }
            }
        }

        override fun onTitleClicked(rowData: Row) {
            // Chooses the screen from the row's type: the next-live row opens a pager, a replay
            // row with a subtype id opens its category, and every other row opens a filtered list.
            val enum = ROW.getCorrespondingEnum(rowData.type)
            // If the row is a "live" row
            if(enum == ROW.NEXT_LIVE_AREA) {
                // The pager gets two configs: a vertical NEXT_LIVE_AREA row and a horizontal
                // CATEGORY_AREA row.
                val row = Row(null, null, ROW.NEXT_LIVE_AREA.toString(), null, 2,
                        RowOrientation.VERTICAL, null, false)
                (activity as BaseActivity).addFragment(FragmentViewPager.getInstance(
                        HomeConfig(listOf(row)),
                        HomeConfig(listOf(Row(null, null, ROW.CATEGORY_AREA.toString(), null, 1,
                                RowOrientation.HORIZONTAL))),
                        true,
                        false,
                        getString(requireContext(), "channel_incoming_live"),
                        RowDisplayType.IncomingLiveDisplayType,
                        true,
                        Screen.HomeScreen))
            }
            // Else if the row is a "replay" row
            else if (enum == ROW.REPLAY_AREA && rowData.subtype_id != null) { //REPLAY
                // Builds a category from the row's subtype id and title. The title!! throws if a
                // replay row has a subtype id but no title.
                val category = Category(rowData.subtype_id!!, rowData.title!!, "", false, null)
                (activity as BaseActivity).addFragment(CategoryFragment.getInstance(category,
                        RowDisplayType.CategoryReplayVideoDisplayType, false))
            }else
                (activity as BaseActivity).addFragment(FilteredListFragment.getInstance(rowData))
        }
    }

    private val incomingVideoCallBack = object : RowData.IncomingVideoRowData() {
        override fun onVideoGoesLive(video: Video, disposable: Disposable?) {
            // Stops the countdown that fired this callback so it cannot fire again for the same
            // video.
            disposable?.dispose()

            // Removes the video from the next-live row by id. This only happens when that row's
            // state is VideoSuccess; any other state is left unchanged.
            val nextLiveRow = savedMap.keys.find { it.type == ROW.NEXT_LIVE_AREA }
            nextLiveRow?.let { dto ->
                savedMap[dto]?.let {
                    if(it is BaseState.VideoSuccess){
                        savedMap[dto] = it.copy( list = it.list.copy( items = it.list.items.toMutableList().apply { removeAll { it.id == video.id } } ) )
                    }
                }
            }

            // Inserts the video at index 0 of the live row, again only when that row is
            // VideoSuccess. If both rows exist, the video moves from one to the other.
            val liveRow = savedMap.keys.find { it.type == ROW.LIVE_AREA }
            liveRow?.let { dto ->
                savedMap[dto]?.let {
                    if(it is BaseState.VideoSuccess){
                        savedMap[dto] = it.copy( list = it.list.copy( items = it.list.items.toMutableList().apply { add(0, video) } ) )
                    }
                }
            }

            // Scrolls back to the top after the rebuild so that the new live item at the head of
            // the live row is in view.
            scrollToTop = true
            // The controller is emptied and then, 50 ms later, given savedMap again. This forces
            // every row to be rebuilt from the edited lists.
            homeController.setData(emptyMap())

            Handler(Looper.getMainLooper()).postDelayed({
                homeController.setData(savedMap)
            }, 50)
        }

        // Title and video clicks on the next-live row behave exactly like those of the live and
        // replay rows.
        override fun onTitleClicked(rowData: Row) {
            videoCallback.onTitleClicked(rowData)
        }

        override fun onVideoClicked(video: Video) {
            videoCallback.onVideoClicked(video)
        }
    }

    /**
     * Adapter used to display the different section's lists of a home fragment and the error message not contained by a particular section row
     */
    private val homeController: HomeController by lazy { HomeController(

            mapOf(
                    ROW.BANNER_AREA to teaserCallback,
                    ROW.LIVE_AREA to videoCallback,
                    ROW.NEXT_LIVE_AREA to incomingVideoCallBack,
                    ROW.REPLAY_AREA to videoCallback,
                    ROW.QUICK_ACCESS_AREA to object : RowData.ChannelRowData() {
                        // A quick-access channel opens its ChannelFragment. The cast to
                        // BaseActivity throws if the host is another activity.
                        override fun onChannelClicked(channel: Channel) {
                            (activity as BaseActivity).addFragment(
                                    ChannelFragment.getInstance(channel))
                        }
                    },
                    ROW.NEWS_AREA to object : RowData.NewsRowData() {
                        // News clicks use a safe cast, so they do nothing when the host is not a
                        // BaseActivity or is missing.
                        override fun onAllNewsClicked() {
                            (activity as? BaseActivity)?.addFragment(NewsListFragment.getInstance(true))
                        }
                        override fun onNewsClicked(news: News) {
                            (activity as? BaseActivity)?.addFragment(NewsFragment.getInstance(news))
                        }
                    }
            ),
            object : RowData.ErrorRetry() {
                // Retries only the failed row through the view model; the result comes back
                // through liveState.
                override fun retry(row: Row) {
                    viewModel.retry(row)
                }
            },
            false,
            resources.getBoolean(R.bool.isTablet),
            ) }

    /**
     *  Listener used to detect page scrolling
     */
    private val scrollListener = object : RecyclerView.OnScrollListener() {

        private var pos = 0

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        }
    }

    companion object {
        /**
         * Throttle window in milliseconds for navigation icon taps.
         */
        const val TRESHOLD = 500
    }
}
