/*
 * Hosts a ViewPager2 of channel pages with a TabLayout on top, for either a row list or a grid.
 * The pages come from a channel list delivered by ViewPagerViewModel, with a synthetic "all"
 * channel put first. The page configs come from the fragment arguments that getInstance writes.
 * The adapter and the tab mediator are bound in onResume and unbound in onPause, and currentPage
 * carries the selected page across that cycle and across saved state. The toolbar's search button,
 * back arrow and title are each switched on by an argument.
 */
package fr.teldezo.cminchartres.views.viewpager

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View

import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2

import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator

import fr.teldezo.base.data.Screen
import fr.teldezo.base.domain.BaseState
import fr.teldezo.base.domain.category.Category
import fr.teldezo.base.domain.channel.Channel
import fr.teldezo.base.domain.config.HomeConfig
import fr.teldezo.base.view.BaseActivity
import fr.teldezo.base.view.BaseToolbarFragment
import fr.teldezo.cminchartres.R
import fr.teldezo.cminchartres.views.home.category.RowDisplayType
import fr.teldezo.cminchartres.views.search.SearchViewActivity
import fr.teldezo.cminchartres.views.viewpager.preconfiguredfragment.PreconfiguredFragment
import fr.teldezo.cminchartres.views.viewpager.preconfiguredfragment.PreconfiguredGridListFragment
import fr.teldezo.extensions.getString

import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.context.loadKoinModules

class FragmentViewPager : BaseToolbarFragment(R.layout.fragment_viewpager) {

    /**
     * Created in onCreate with an empty list and filled only once, by populateViewPager.
     */
    private lateinit var adapter: ViewPagerAdapter
    /**
     * Index of the page to restore; it is read from the pager in onPause and from saved state in
     * onViewCreated, and applied in onResume.
     */
    private var currentPage = 0

    private var viewPager: ViewPager2? = null
    private var tabLayoutMediator: TabLayoutMediator? = null
    /**
     * Tabs are labelled from the adapter's current list by position; a position past the end of
     * the list leaves the tab text unset.
     */
    private val tabLayoutCallback = TabLayoutMediator.TabConfigurationStrategy { tab, position ->
            val channel = adapter.currentList.getOrNull(position)
            channel?.let {
                tab.text = it.name
            }
        }

    private var tabSelectedListener = object : TabLayout.OnTabSelectedListener {
        override fun onTabSelected(tab: TabLayout.Tab?) {
            tab?.let {
                adapter.currentList.getOrNull(it.position)?.let {
                    // The channel's color must be a string that Color.parseColor accepts, such as
                    // the "#FFFFFF" given to the synthetic "all" entry.
                    requireView().findViewById<TabLayout>(R.id.tabLayout).setSelectedTabIndicatorColor(Color.parseColor(it.color))
                }
            }
        }

        override fun onTabReselected(tab: TabLayout.Tab?) {
            //not used
        }

        override fun onTabUnselected(tab: TabLayout.Tab?) {
            //not used
        }

    }

    /**
     * Looked up on each access through requireView, so it is usable only while the view exists.
     */
    override val layoutToolbar: Toolbar get() = requireView().findViewById(R.id.toolbar) as Toolbar
    override val statusBarColor: Int get() = R.color.toolbar_color
    private val viewModel by viewModel<ViewPagerViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The modules are loaded before the lazy viewModel is first read in onViewCreated, so the
        // module definitions are present when ViewPagerViewModel is resolved.
        loadKoinModules(listOf(viewPagerModule))
        // Without arguments the adapter falls back to list mode.
        adapter = ViewPagerAdapter(this, emptyList(), arguments?.getBoolean(GRID_MODE) ?: false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        arguments?.getParcelable<Screen>(FROM_SCREEN)?.let {
            // Only the replay and live screens send an analytics screen event; any other screen
            // sends none.
            when(it) {
                is Screen.ReplayScreen -> viewModel.analytic.screen.replay(activity)
                is Screen.LiveScreen -> viewModel.analytic.screen.live(activity)
                else -> {}
            }
        }
        setupToolbar()
        viewPager = view.findViewById(R.id.viewPager)
        savedInstanceState?.let {
            currentPage = it.getInt(CURRENT_PAGE, currentPage)
        }
        // Swiping is disabled, so pages change only through tab selection, which the mediator
        // forwards to the pager.
        viewPager?.isUserInputEnabled = false
    }

    override fun onResume() {
        super.onResume()
        // onPause clears the adapter, so it is set again here; the null check avoids resetting an
        // adapter that handleState has already set.
        if (viewPager?.adapter == null) {
            viewPager?.adapter = adapter
        }
        configureTabLayout()
        // Jumps without animation, for example back to page 2 after a rotation.
        viewPager?.setCurrentItem(currentPage, false)
    }

    private fun configureTabLayout(){
        viewPager?.let {
            tabLayoutMediator = TabLayoutMediator(
                requireView().findViewById(R.id.tabLayout),
                it,
                tabLayoutCallback
            ).apply { attach() }
        }
        // Added on every resume and removed in onPause, so only one copy of the listener is
        // registered at a time.
        requireView().findViewById<TabLayout>(R.id.tabLayout).addOnTabSelectedListener(tabSelectedListener)
        context?.let {
            requireView().findViewById<TabLayout>(R.id.tabLayout).setTabTextColors(ContextCompat.getColor(it, R.color.tabLayout_unselected), ContextCompat.getColor(it, R.color.tablayout_selected))
        }
        // With an empty list the tab bar keeps whatever visibility the layout gives it.
        if (adapter.currentList.isNotEmpty()){
            requireView().findViewById<View>(R.id.tabLayout).visibility = View.VISIBLE
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(CURRENT_PAGE, currentPage)
    }

    override fun onPause() {
        super.onPause()
        // The page is read before the adapter is cleared below, so that the current item is still
        // the one the user last saw.
        currentPage = viewPager?.currentItem ?: currentPage
        // The adapter and the TabLayoutMediator are detached on pause and attached again in
        // onResume, with a new mediator, so the tab callbacks and pager are rebound on every resume.
        tabLayoutMediator?.detach()
        viewPager?.adapter = null
        requireView().findViewById<TabLayout>(R.id.tabLayout).removeOnTabSelectedListener(tabSelectedListener)
    }

    private fun setupToolbar() {
        if (arguments?.getBoolean(WITH_SEARCH) == true) {
            requireView().findViewById<Toolbar>(R.id.toolbar).apply {
                inflateMenu(R.menu.menu_search)
                setOnMenuItemClickListener {
                    if (it.itemId == R.id.action_search) {
                        // The activity, not this fragment, starts the search screen, so the
                        // activity receives the result.
                        activity?.startActivityForResult(Intent(this@FragmentViewPager.context, SearchViewActivity::class.java), 256)
                        return@setOnMenuItemClickListener true
                    }
                    return@setOnMenuItemClickListener false
                }
            }
        }
        if (arguments?.getBoolean(WITH_BACK) == true) {
            requireView().findViewById<Toolbar>(R.id.toolbar).apply {
                setNavigationIcon(R.drawable.ic_arrow_back)
                // The arrow pops only when the host is a BaseActivity; otherwise the tap does
                // nothing.
                setNavigationOnClickListener {
                    (activity as? BaseActivity)?.pop()
                }
            }
        }
        // A null title is stored by getInstance when none is given, and then the toolbar title is
        // left as it is.
        arguments?.getString(PAGE_TITLE)?.let {
            requireView().findViewById<Toolbar>(R.id.toolbar).apply {
                title = it
            }
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The check on an empty list lets only the first non-null state fill the pager; later
        // emissions are ignored. A recreated fragment starts with an empty adapter, so it fills
        // again.
        viewModel.channelState.observe(viewLifecycleOwner) {
            if (it != null && adapter.currentList.isEmpty()) {
                handleState(it)
            }
        }
    }

    private fun handleState(state: BaseState) {
        // The LiveData can deliver before onResume has set the adapter, so the adapter is bound
        // here as well.
        if (viewPager?.adapter == null) {
            viewPager?.adapter = adapter
        }
        // Any state other than ChannelSuccess leaves the pager empty.
        if (state is BaseState.ChannelSuccess) {
            populateViewPager(state.list.items)
        }
    }

    private fun populateViewPager(channels: List<Channel>) {
        // The name comes from the "all_channel" key, or is empty when there is no context.
        val allChannel = Channel(-1, context?.let { it.getString("all_channel") } ?: "", "", "#FFFFFF", emptyList<Category>())
        // For example, channels [A, B] become [all, A, B], which gives three pages and three tabs.
        val items: List<Channel> = listOf(allChannel).plus(channels)
        requireView().findViewById<TabLayout>(R.id.tabLayout).visibility = View.VISIBLE
        adapter.updateList(items)
    }

    /**
     * An inner class, so createFragment reads the outer fragment's arguments on each call.
     */
    inner class ViewPagerAdapter(fragment: Fragment, private var channels: List<Channel>, private val gridMode: Boolean = false) : FragmentStateAdapter(fragment) {

        override fun getItemCount(): Int {
            return channels.size
        }

        fun updateList(list: List<Channel>) {
            channels = list
            // A full refresh; it also tells an attached mediator to rebuild the tabs.
            notifyDataSetChanged()
        }

        val currentList: List<Channel>
            get() = channels

        override fun createFragment(position: Int): Fragment {
            if (gridMode) {
                // The "all channels" entry (id -1) maps to no channel filter
                val filteredId = channels.getOrNull(position)?.id?.takeIf { it != -1 }
                // This path needs ALL_CONFIG to hold at least one row and FROM_SCREEN to be set.
                // Only the first row of ALL_CONFIG is paginated, with its channel set to
                // filteredId. The static rows take the raw position id, so page 0 gets -1 there.
                return PreconfiguredGridListFragment.getInstance(
                    paginateList = arguments?.getParcelable<HomeConfig>(ALL_CONFIG)?.home?.map { it.copy(channel = filteredId) }?.first()!!,
                    staticRows = HomeConfig(
                        arguments?.getParcelable<HomeConfig>(CHANNEL_CONFIG)?.home?.map { it.copy(channel = channels.getOrNull(position)?.id) } ?: emptyList()
                    ),
                    rowDisplayType = arguments?.getParcelable(ROW_CONFIGURATION),
                    channel = channels.getOrNull(position),
                    category = null,
                    screen = arguments?.getParcelable(FROM_SCREEN)!!
                )
            } else {
                // Page 0 is always the synthetic "all" channel prepended in populateViewPager, so
                // it takes the all-rows config; every other page gets the channel rows with each
                // row's channel set to that page's channel. Every page fills its rows' titles with
                // its channel's name (the tab's text).
                val arg: HomeConfig = if (position == 0) {
                    // Falls back to an empty config when ALL_CONFIG is missing.
                    arguments?.getParcelable(ALL_CONFIG) ?: HomeConfig(emptyList())
                } else {
                    HomeConfig(
                        arguments?.getParcelable<HomeConfig>(CHANNEL_CONFIG)?.home?.map { it.copy(channel = channels.getOrNull(position)?.id) } ?: emptyList()
                    )
                }
                // A title such as "Replays %s" on page "Sport" becomes "Replays Sport"; rows whose
                // title is null keep a null title.
                return PreconfiguredFragment.getInstance(
                    rows = HomeConfig(arg.home.map { it.copy(title = it.title?.format(channels.getOrNull(position)?.name)) }),
                    rowDisplayType = arguments?.getParcelable(ROW_CONFIGURATION),
                    channel = channels.getOrNull(position),
                    screen = arguments?.getParcelable(FROM_SCREEN)!!
                )
            }
        }
    }

    companion object {
        const val CHANNEL_CONFIG = "channel_rows_config"
        const val ALL_CONFIG = "all_rows_config"
        const val WITH_BACK = "with_back_button"
        const val WITH_SEARCH = "with_search_button"
        /**
         * Private, unlike the other keys, so only getInstance writes this entry.
         */
        private const val ROW_CONFIGURATION = "row configuration"
        const val PAGE_TITLE = "page_title"
        const val GRID_MODE = "grid_mode"
        const val CURRENT_PAGE = "current_page"
        const val FROM_SCREEN = "fromScreen"


        /**
         * Builds the argument bundle that every other method reads. The grid path needs all to be
         * non-empty, and fromScreen is read back with a non-null assertion.
         */
        fun getInstance(
            all: HomeConfig,
            channels: HomeConfig,
            withBack: Boolean,
            withSearch: Boolean,
            title: String? = null,
            rowDisplayType: RowDisplayType,
            gridMode: Boolean,
            fromScreen: Screen
        ): FragmentViewPager {
            return FragmentViewPager().apply {
                arguments = Bundle().apply {
                    putBoolean(WITH_BACK, withBack)
                    putBoolean(WITH_SEARCH, withSearch)
                    putParcelable(ALL_CONFIG, all)
                    putParcelable(CHANNEL_CONFIG, channels)
                    putParcelable(ROW_CONFIGURATION, rowDisplayType)
                    putString(PAGE_TITLE, title)
                    putBoolean(GRID_MODE, gridMode)
                    putParcelable(FROM_SCREEN, fromScreen)
                }
            }
        }
    }

}
