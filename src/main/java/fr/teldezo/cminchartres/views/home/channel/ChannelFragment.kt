/*
 * Shows one channel's home screen as a vertical list of rows: live, upcoming live, categories,
 * latest videos and replays. A view model built from a row configuration tied to the channel emits
 * a map of row to state. Each emission is kept in savedMap and passed to the controller, whose
 * per-row callbacks open news, video, filtered list or category screens. When an upcoming video
 * goes live, savedMap is edited and shown again, with scrollToTop set so the list returns to the
 * top. The channel is read from the arguments in setupToolbar before the lazy view model is first
 * touched, because the view model's config reads channel.id.
 */
package fr.teldezo.cminchartres.views.home.channel

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View

import androidx.appcompat.widget.Toolbar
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
import fr.teldezo.base.domain.video.Video
import fr.teldezo.base.view.BaseActivity
import fr.teldezo.base.view.BaseToolbarFragment
import fr.teldezo.cminchartres.R
import fr.teldezo.cminchartres.utils.removeAd
import fr.teldezo.cminchartres.views.controllers.RowData
import fr.teldezo.cminchartres.views.controllers.home.HomeController
import fr.teldezo.cminchartres.views.filteredlist.FilteredListFragment
import fr.teldezo.cminchartres.views.home.category.CategoryFragment
import fr.teldezo.cminchartres.views.home.category.categoryListActivityIntent
import fr.teldezo.cminchartres.views.home.category.RowDisplayType
import fr.teldezo.cminchartres.views.news.NewsFragment
import fr.teldezo.cminchartres.views.search.SearchViewActivity
import fr.teldezo.cminchartres.views.video.videoActivityIntent
import fr.teldezo.extensions.getString

import io.reactivex.disposables.Disposable

import kotlinx.android.synthetic.main.fragment_channel.*

import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.context.loadKoinModules
import org.koin.core.parameter.parametersOf

class ChannelFragment: BaseToolbarFragment(R.layout.fragment_channel) {

    companion object {
        const val CHANNEL = "channel"
        const val WITH_SEARCH = "with_search"
        const val REQUEST_CHANNEL = 256

        /**
         * Packs the channel and the search flag into the arguments; the search flag defaults to
         * true.
         */
        fun getInstance(channel: Channel, withSearch: Boolean = true) =
            ChannelFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(CHANNEL, channel)
                    putBoolean(WITH_SEARCH, withSearch)
                }
            }
    }

    /**
     * Created on first access, which needs both a context and the lateinit channel; setupToolbar
     * assigns channel before its last line touches this. The live and replay rows are HORIZONTAL
     * only when R.bool.isTablet is true, and VERTICAL otherwise, including when the context is
     * null.
     */
    private val viewModel: ChannelViewModel by lazy {
        getViewModel {
            parametersOf(
                HomeConfig(
                    listOf(
                        Row(requireContext().getString("channel_live"), null, "live_area", null, 1, RowOrientation.HORIZONTAL.takeIf { context?.resources?.getBoolean(R.bool.isTablet) == true } ?: RowOrientation.VERTICAL, channel.id),
                        Row(requireContext().getString("channel_incoming_live"), null, "next_live_area", null, 3, channel = channel.id),
                        Row(null, null, ROW.CATEGORY_AREA.toString(), null, 2, channel = channel.id),
                        Row(requireContext().getString("channel_last_video"), null, ROW.VIDEO.toString(), null, 4, channel = channel.id),
                        Row(requireContext().getString("channel_last_replay"), null, "replay_area", null, 5, RowOrientation.HORIZONTAL.takeIf { context?.resources?.getBoolean(R.bool.isTablet) == true } ?: RowOrientation.VERTICAL, channel.id)
                    )
                )
            )
        }
    }
    override val statusBarColor = R.color.toolbar_color
    /**
     * Assigned only in setupToolbar from the arguments; any read before that, or with no
     * arguments, throws UninitializedPropertyAccessException.
     */
    private lateinit var channel: Channel
    /**
     * Starts true so the first layout scrolls to the top; it is set again by onVideoGoesLive and
     * cleared by the layout manager.
     */
    private var scrollToTop = true
    /**
     * Mutable copy of the latest emitted state map; onVideoGoesLive edits it and hands it back to
     * the controller, and each new emission replaces it whole.
     */
    private var savedMap: MutableMap<RowDTO, BaseState> = mutableMapOf()

    override val layoutToolbar: Toolbar get() {
        return toolbar
    }

    private val videoCallback = object : RowData.VideoRowData() {

        override fun onVideoClicked(video: Video) {
            with(video) {
                // Videos whose type contains "image" open as a news page; an id that does not
                // parse after removeAd becomes 0, and description fills two fields.
                if (type.contains("image")) {
                    val news = News(
                        id.removeAd().toIntOrNull() ?: 0,
                        title,
                        description,
                        coverImage,
                        description,
                        eventDate,
                        webUrl
                    )
                    (activity as BaseActivity).addFragment(NewsFragment.getInstance(news, true))
                } else {
                    // With no context, such as after detaching, the click does nothing.
                    context?.let {
                        it.videoActivityIntent(video).let { videoIntent ->
                            startActivity(videoIntent)
                        }
                    }
                }
            }
        }

        // Opens the full list for the clicked row, scoped to this fragment's channel.
        override fun onTitleClicked(rowData: Row) {
            (activity as BaseActivity).apply {
                addFragment(FilteredListFragment.getInstance(rowData, channel, fromScreen = Screen.HomeScreen))
            }
        }
    }

    /**
     * Reuses videoCallback for clicks and adds only the handling for a video going live.
     */
    private val incomingVideoCallBack = object : RowData.IncomingVideoRowData() {
        override fun onVideoClicked(video: Video) {
            videoCallback.onVideoClicked(video)
        }

        override fun onTitleClicked(rowData: Row) {
            videoCallback.onTitleClicked(rowData)
        }

        // Disposes the video's pending subscription, removes the video by id from the first
        // NEXT_LIVE_AREA row and inserts it at index 0 of the first LIVE_AREA row. Each row is
        // changed only if its state is VideoSuccess; other states are left untouched.
        override fun onVideoGoesLive(video: Video, disposable: Disposable?) {
            // Retrait de la vidéo des prochains directs
            disposable?.dispose()
            savedMap.keys.firstOrNull {
                dto -> dto.type == ROW.NEXT_LIVE_AREA
            }?.let { dto ->
                savedMap[dto]?.let { baseState ->
                    if (baseState is BaseState.VideoSuccess) {
                        savedMap[dto] = baseState.copy(
                            list = baseState.list.copy(items = baseState.list.items.toMutableList().also {
                                it.removeAll { videoToRemove -> videoToRemove.id == video.id }
                            })
                        )
                    }
                }
            }
            // Ajout en premier dans les directs
            savedMap.keys.firstOrNull {
                    dto -> dto.type == ROW.LIVE_AREA
            }?.let { dto ->
                savedMap[dto]?.let { baseState ->
                    if (baseState is BaseState.VideoSuccess) {
                        savedMap[dto] = baseState.copy(
                            list = baseState.list.copy(items = baseState.list.items.toMutableList().also {
                                it.add(0, video)
                            })
                        )
                    }
                }
            }
            scrollToTop = true
            // Clears the list, then after 50 ms redraws it from the edited savedMap; scrollToTop
            // makes the first layout after the change scroll back to the top.
            controller.setData(mapOf())
            Handler(Looper.getMainLooper()).postDelayed({
                controller.setData(savedMap)
            }, 50)
        }
    }

    private val controller: HomeController = HomeController(
        mapOf(
            ROW.LIVE_AREA to videoCallback,
            ROW.NEXT_LIVE_AREA to incomingVideoCallBack,
            ROW.REPLAY_AREA to videoCallback,
            ROW.VIDEO to videoCallback,
            ROW.CATEGORY_AREA to object : RowData.CategoryRowData() {

                // A non-null list takes priority: it opens the category list activity for result
                // with REQUEST_CHANNEL. Otherwise a single category opens CategoryFragment with
                // the same search flag (default true) and the channel from the arguments. If both
                // are null, nothing happens.
                override fun onCategoryClicked(category: Category?, list: List<Category>?) {
                    if (list != null) {
                        activity?.let { activity ->
                            activity.startActivityForResult(
                                activity.categoryListActivityIntent(
                                    list,
                                    channel = channel,
                                    fromScreen = null
                                ),
                                REQUEST_CHANNEL
                            )
                        }
                    } else if (category != null) {
                        (activity as BaseActivity).apply {
                            addFragment(
                                CategoryFragment.getInstance(
                                    category,
                                    RowDisplayType.ChannelDisplayType,
                                    arguments?.getBoolean(WITH_SEARCH) ?: true,
                                    arguments?.getParcelable(CHANNEL), fromScreen = Screen.HomeScreen
                                )
                            )
                        }
                    }
                }
            }
        ),
        retry = object : RowData.ErrorRetry() {
            // Delegates to the view model so that only the failed row is reloaded.
            override fun retry(row: Row) {
                viewModel.retry(row)
            }
        }
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Registers channelModule here; onCreate runs before onViewCreated, where the lazy view
        // model is first resolved through getViewModel.
        loadKoinModules(channelModule)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupToolbar()

        // Subclassed only to hook layout completion, where the scrollToTop flag is consumed.
        val linearLayoutManager = object : LinearLayoutManager(activity, VERTICAL, false) {
            override fun onLayoutCompleted(state: RecyclerView.State?) {
                super.onLayoutCompleted(state)

                // The flag is cleared right away, so only the first layout after a data change
                // scrolls back; the scroll itself runs 200 ms later, after the layout has settled,
                // unless the screen was left meanwhile.
                if (scrollToTop) {
                    Handler(Looper.getMainLooper()).postDelayed({
                        channel_list?.scrollToPosition(0)
                    }, 200)
                    scrollToTop = false
                }
            }
        }
        // The layout manager is set before the controller so that rows have a manager when the
        // first data arrives.
        channel_list.layoutManager = linearLayoutManager
        channel_list.setController(controller)
    }

    private fun setupToolbar() {
        // The comparison with false shows the search menu when the flag is true and also when the
        // arguments or the key are missing.
        if (arguments?.getBoolean(WITH_SEARCH) != false) {
            toolbar.inflateMenu(R.menu.menu_search)
            toolbar.setOnMenuItemClickListener {
                if (it.itemId == R.id.action_search) {
                    activity?.startActivity(Intent(context, SearchViewActivity::class.java))
                    return@setOnMenuItemClickListener true
                }
                return@setOnMenuItemClickListener false
            }
        }
        // The back arrow pops this fragment through BaseActivity; with another activity type the
        // click does nothing.
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back)
        toolbar.setNavigationOnClickListener {
            (activity as? BaseActivity)?.pop()
        }

        arguments?.let {
            // Throws if the arguments hold no channel, since the cast of a missing value to
            // Channel fails.
            val channel = it.get(CHANNEL) as Channel
            toolbar.title = channel.name
            this.channel = channel
        }

        // First access to viewModel: this creates it with the config built from the channel just
        // assigned above.
        viewModel.analytic.screen.channelName(activity, channel.name)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Tied to the view lifecycle, so updates stop when the view is destroyed. Each non-null
        // map replaces savedMap with a mutable copy and is sent to the controller; null emissions
        // are ignored.
        viewModel.liveState.observe(viewLifecycleOwner, androidx.lifecycle.Observer {
            it?.let { dataMap ->
                savedMap = dataMap.toMutableMap()
                controller.setData(dataMap)
            }
        })
    }
}
