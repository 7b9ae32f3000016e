/*
 * Shows the signed-in user's videos as a paged list, or a tap-to-log-in panel when nobody is
 * connected. onViewCreated asks the view model for the connection state. When the view model
 * reports the user as connected, the first page is requested. After that, the scroll listener
 * requests further pages each time the last item is visible. Pages arrive through liveState and
 * are passed to HomeController, which renders them in video_list. A login that comes back with
 * CONNECTION_OK re-checks the connection, which starts the same flow again.
 */
package fr.teldezo.cminchartres.views.user_videos

import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.View

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.LayoutManager
import androidx.recyclerview.widget.RecyclerView.OnScrollListener

import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent

import fr.teldezo.base.domain.ROW
import fr.teldezo.base.domain.config.HomeConfig
import fr.teldezo.base.domain.config.Row
import fr.teldezo.base.domain.config.RowOrientation
import fr.teldezo.base.domain.video.Video
import fr.teldezo.base.utils.SafeFlexboxLayoutManager
import fr.teldezo.base.view.BaseActivity
import fr.teldezo.base.view.BaseToolbarFragment
import fr.teldezo.cminchartres.R
import fr.teldezo.cminchartres.views.account.inscription_connection.InscriptionConnectionActivity
import fr.teldezo.cminchartres.views.controllers.RowData
import fr.teldezo.cminchartres.views.controllers.home.HomeController
import fr.teldezo.cminchartres.views.search.SearchViewActivity
import fr.teldezo.cminchartres.views.video.videoActivityIntent
import fr.teldezo.extensions.getString

import kotlinx.android.synthetic.main.fragment_user_videos.*
import kotlinx.android.synthetic.main.fragment_user_videos.view.*

import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.context.loadKoinModules
import org.koin.core.parameter.parametersOf

class UserVideosListFragment: BaseToolbarFragment(R.layout.fragment_user_videos) {


    override val statusBarColor: Int
        get() = R.color.toolbar_color

    override val layoutToolbar: Toolbar
        get() = toolbar

    /**
     * The delegate is lazy, so this config is built only on first access in onViewCreated: one
     * vertical row of type VIDEO_ALL_TYPE. Its factory comes from userVideosListModule, which
     * onCreate must load before that access.
     */
    private val viewModel by viewModel<UserVideosListViewModel> {
        parametersOf(
            HomeConfig(
                listOf(
                    Row(
                        null,
                        null,
                        ROW.VIDEO_ALL_TYPE.toString(),
                        null,
                        0,
                        RowOrientation.VERTICAL
                    )
                )
            )
        )
    }

    /**
     * Video taps in the ALL_LIVES_AREA row open the video screen, and title taps do nothing. The
     * retry handler sends the failed row back to the view model.
     */
    private val controller = HomeController(
        mapOf(ROW.ALL_LIVES_AREA to object : RowData.VideoRowData() {
            override fun onTitleClicked(rowData: Row) {
            }

            override fun onVideoClicked(video: Video) {
                // When the fragment has no context, the tap is dropped.
                context?.videoActivityIntent(video)?.let { intent -> startActivity(intent)  }
            }
        }),
        object : RowData.ErrorRetry() {
            override fun retry(row: Row) {
                viewModel.retry(row)
            }
        },
        false
    )

    /**
     * This is assigned only inside the context block of setupListView, and the scroll listener
     * reads it back.
     */
    private lateinit var layoutManager: LayoutManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        loadKoinModules(userVideosListModule)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupToolbar()
        fetchIsConnected()
        setupListView()

        connectButtonUser.rootView.imageButton.setImageResource(R.drawable.ic_user)
        connectButtonUser.rootView.titleTextView.text = requireContext().getString("connection")
        textNotConnected.text = requireContext().getString("not_connected_message")
        // Each connection update toggles the panel. When connected, a page is loaded and the
        // panel's click listener is removed so taps do nothing. When not connected, tapping the
        // panel opens login for a result.
        viewModel.isUserConnected.observe(viewLifecycleOwner) {
            layoutNotConnected.visibility = if (!it) View.VISIBLE else View.GONE
            if (it) {
                viewModel.getNextPage()
                layoutNotConnected.setOnClickListener(null)
            } else {
                layoutNotConnected.setOnClickListener {
                    val intent = Intent(requireContext(), InscriptionConnectionActivity::class.java)
                    intent.putExtra("ARG_DISPLAYED_CONTACT_AFTER_CONNECTION", false)
                    startActivityForResult(intent, LOGIN_REQUEST_CODE)
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful login re-checks the state. A cancelled login leaves the panel showing.
        if (requestCode == LOGIN_REQUEST_CODE && resultCode == InscriptionConnectionActivity.CONNECTION_OK) {
            viewModel.fetchIsUserConnected()
        }
    }

    override fun onResume() {
        super.onResume()
        // The screen view is reported on every resume, not just once.
        viewModel.analytic.screen.news(activity)
    }

    private fun fetchIsConnected() {
        viewModel.fetchIsUserConnected()
    }

    private fun setupListView() {
        // Tablets get a wrapping flexbox grid, and phones get a single-column list.
        val isTablet = resources.getBoolean(R.bool.isTablet)
        controller.isTablet = isTablet
        context?.let { context ->
            layoutManager = if (isTablet) {
                SafeFlexboxLayoutManager(context).apply {
                    flexDirection = FlexDirection.ROW
                    flexWrap = FlexWrap.WRAP
                    justifyContent = JustifyContent.FLEX_START
                }
            } else {
                LinearLayoutManager(context)
            }
            video_list.layoutManager = layoutManager
            // Loads the next page once the last item is visible
            video_list.addOnScrollListener(object : OnScrollListener() {
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    // The check is the same for both managers, but it is split because
                    // findLastVisibleItemPosition is declared on each type separately. For
                    // example, with 20 items and last visible position 19, 19 + 1 equals 20, so
                    // the next page is requested.
                    val listSize = video_list.layoutManager?.itemCount ?: 0
                    // On an empty list the last visible position is -1, so 0 equals 0 and a page
                    // is requested here as well.
                    when (val manager = layoutManager) {
                        is FlexboxLayoutManager -> {
                            if (listSize == manager.findLastVisibleItemPosition() + 1) {
                                viewModel.getNextPage()
                            }
                        }
                        is LinearLayoutManager -> {
                            if (listSize == manager.findLastVisibleItemPosition() + 1) {
                                viewModel.getNextPage()
                            }
                        }
                    }
                }
            })
        }
        // The controller is attached even when there was no context and no layout manager was set.
        video_list.setController(controller)
    }

    private fun setupToolbar() {
        toolbar.setTitle(requireContext().getString("tab_user_videos"))
        arguments?.let { args ->
            if (args.getBoolean(WITH_BACK, false)) {
                toolbar.setNavigationIcon(R.drawable.ic_arrow_back)
                toolbar.setNavigationOnClickListener {
                    (activity as? BaseActivity)?.pop()
                }
            }
        }
        toolbar.inflateMenu(R.menu.menu_home)
        toolbar.setOnMenuItemClickListener {
            when (it.itemId) {
                R.id.action_search -> {
                    // Search is started from the host activity with code 256, so its result goes
                    // to the activity and not to this fragment's onActivityResult.
                    activity?.startActivityForResult(Intent(context, SearchViewActivity::class.java), 256)
                    return@setOnMenuItemClickListener true
                }
                else -> {
                    return@setOnMenuItemClickListener false
                }
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        // This assumes the search entry is the first item in the menu.
        menu.getItem(0).title = requireContext().getString("search_title")
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Every emission on notUpToDateState calls goToUpdate, whatever its value.
        viewModel.notUpToDateState.observe(viewLifecycleOwner) {
            goToUpdate()
        }
        // Null responses are skipped, and each non-null response replaces the controller's data.
        viewModel.liveState.observe(viewLifecycleOwner) {
            it?.let { response ->
                controller.setData(response)
            }
        }
    }

    companion object {
        /**
         * onActivityResult compares against this code to recognise the login activity's result.
         */
        const val LOGIN_REQUEST_CODE = 999
        const val WITH_BACK = "with back button"

        /**
         * The flag is stored in the arguments so that setupToolbar can read it.
         */
        fun getInstance(withBack: Boolean = false): UserVideosListFragment {
            return UserVideosListFragment().apply {
                arguments = Bundle().apply {
                    putBoolean(WITH_BACK, withBack)
                }
            }
        }
    }
}
