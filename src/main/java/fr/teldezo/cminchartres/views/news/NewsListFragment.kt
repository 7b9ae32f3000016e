/*
 * Shows a paged news list in an Epoxy-driven RecyclerView, using a wrapping flexbox layout on
 * tablets and a single column on phones. A Koin view model, built with a one-row news
 * configuration, emits list states that are pushed into the controller. Scrolling to the end asks
 * the view model for the next page. Tapping an item opens a detail fragment through the main
 * activity's navigator, and an error row's retry goes back to the view model. An optional argument
 * adds a toolbar back arrow that pops the host activity.
 */
package fr.teldezo.cminchartres.views.news

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.epoxy.EpoxyRecyclerView
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import fr.teldezo.base.domain.ROW
import fr.teldezo.base.domain.config.HomeConfig
import fr.teldezo.base.domain.config.Row
import fr.teldezo.base.domain.config.RowOrientation
import fr.teldezo.base.domain.news.News
import fr.teldezo.base.view.BaseActivity
import fr.teldezo.base.view.BaseToolbarFragment
import fr.teldezo.cminchartres.MainActivity
import fr.teldezo.cminchartres.R
import fr.teldezo.cminchartres.views.controllers.RowData
import fr.teldezo.cminchartres.views.controllers.home.HomeController
import fr.teldezo.extensions.getString
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.context.loadKoinModules
import org.koin.core.parameter.parametersOf

class NewsListFragment: BaseToolbarFragment(R.layout.fragment_news_list) {

    override val statusBarColor = R.color.toolbar_color

    override val layoutToolbar: Toolbar get() {
        // Throws if read before the view exists or after it is destroyed.
        return view!!.findViewById(R.id.toolbar)
    }

    /**
     * Assigned in setupListView only when a context is present; only the scroll listener reads it.
     */
    private lateinit var layoutManager: RecyclerView.LayoutManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before the lazy viewModel is first read in onViewCreated, or Koin cannot
        // resolve NewsListViewModel.
        loadKoinModules(newsListModule)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Registered here only, so an out-of-date state reaches goToUpdate once.
        viewModel.notUpToDateState.observe(viewLifecycleOwner, Observer { goToUpdate() })
        setupListView()
        setupToolbar()
    }

    override fun onResume() {
        super.onResume()
        viewModel.analytic.screen.news(activity)
    }

    /**
     * Lazy, so it is created on first use, after onCreate has loaded the module; the configuration
     * holds a single NEWS_AREA row with vertical orientation.
     */
    private val viewModel: NewsListViewModel by lazy {
        getViewModel<NewsListViewModel> {
            parametersOf(HomeConfig(listOf(Row(null, null, ROW.NEWS_AREA.toString(), null, 1, RowOrientation.VERTICAL)))) }
    }


    private fun setupListView() {

        val isTablet = resources.getBoolean(R.bool.isTablet)

        // Set before the controller is attached to the list.
        controller.isTablet = isTablet
        context?.let { context ->
            layoutManager = if (isTablet) {
                // Fills each line left to right and wraps to a new line, so a tablet shows as many
                // cards per line as fit.
                FlexboxLayoutManager(context).apply {
                    flexDirection = FlexDirection.ROW
                    flexWrap = FlexWrap.WRAP
                    justifyContent = JustifyContent.FLEX_START
                }
            } else
                LinearLayoutManager(context)
            view!!.findViewById<EpoxyRecyclerView>(R.id.news_list).setLayoutManager(layoutManager)
            view!!.findViewById<EpoxyRecyclerView>(R.id.news_list).addOnScrollListener(object : RecyclerView.OnScrollListener() {
                // Loads the next page once the last item becomes visible
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    // Falls back to 0 when the list has no layout manager.
                    val count =
                        view!!.findViewById<EpoxyRecyclerView>(R.id.news_list).layoutManager?.itemCount
                            ?: 0
                    // FlexboxLayoutManager does not extend LinearLayoutManager, so each type needs
                    // its own cast even though the checks match.
                    when (layoutManager) {
                        is FlexboxLayoutManager -> {
                            val flexboxLayoutManager = layoutManager as FlexboxLayoutManager
                            // With 20 items and last visible position 19, 19 + 1 equals 20 and a
                            // page is requested; this runs on every scroll state change while the
                            // end is visible.
                            if (count == flexboxLayoutManager.findLastVisibleItemPosition() + 1) {
                                viewModel.getNextPage()
                            }
                        }
                        is LinearLayoutManager -> {
                            val linearLayoutManager = layoutManager as LinearLayoutManager
                            if (count == linearLayoutManager.findLastVisibleItemPosition() + 1) {
                                viewModel.getNextPage()
                            }
                        }
                    }
                }
            })
        }
        view!!.findViewById<EpoxyRecyclerView>(R.id.news_list).setController(controller)
        setupToolbar()
    }

    private fun calculateNoOfColumns(context: Context): Int {
        val displayMetrics = context.resources.displayMetrics
        val dpWidth = displayMetrics.widthPixels / displayMetrics.density
        return (dpWidth / 332).toInt()
    }

    private fun setupToolbar() {
        view!!.findViewById<Toolbar>(R.id.toolbar).let { toolbar ->
            toolbar.title = getString(requireContext(), "news_title")
            // Without arguments, no back arrow is shown; the null check keeps requireArguments
            // from throwing.
            if (arguments != null && requireArguments().getBoolean(WITH_BACK, false)) {
                toolbar.setNavigationIcon(R.drawable.ic_arrow_back)
                // The safe cast turns the click into a no-op when the host is not a BaseActivity.
                toolbar.setNavigationOnClickListener { (activity as? BaseActivity)?.pop() }
            }
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        viewModel.liveState.observe(viewLifecycleOwner, Observer {
            // Null states are skipped; each non-null state replaces the controller's data.
            it?.let { controller.setData(it) }
        })
    }


    /**
     * Built when the fragment is constructed, before any view exists; the callbacks read activity
     * and viewModel only when clicked.
     */
    private val controller = HomeController(mapOf(ROW.NEWS_AREA to object : RowData.NewsRowData() {
        override fun onNewsClicked(news: News) {
            (activity as MainActivity).navigator.addFragment(NewsFragment.getInstance(news))
        }
        override fun onAllNewsClicked() { }

    }), object : RowData.ErrorRetry() {
        override fun retry(row: Row) {
            (viewModel::retry)(row)
        }
    },false)

    companion object {
        const val WITH_BACK = "with back button"
        // Defaults to no back button.
        fun getInstance(withBack: Boolean = false)= NewsListFragment().apply {
            arguments = Bundle().apply {
                putBoolean(WITH_BACK, withBack)
            }
        }
    }
}
