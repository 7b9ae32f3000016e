/*
 * Runs a search screen whose results come from a Koin-provided view model that is set up with a
 * single vertical "all videos" row. Each edit of the search field calls viewModel.search with the
 * field's text. Each non-null state the view model publishes is handed to SearchController, which
 * builds Epoxy models through a dispenser chain. Reaching the end of the list calls search again
 * with the same text. Clicking a result opens a news screen for image items and a video screen for
 * all others. The Koin module must be loaded before the view model is first touched.
 */
package fr.teldezo.cminchartres.views.search

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.epoxy.EpoxyRecyclerView
import com.airbnb.epoxy.TypedEpoxyController
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.JustifyContent
import fr.teldezo.base.domain.BaseState
import fr.teldezo.base.domain.Pagination
import fr.teldezo.base.domain.ROW
import fr.teldezo.base.domain.RowDTO
import fr.teldezo.base.domain.RowDTOState
import fr.teldezo.base.domain.config.HomeConfig
import fr.teldezo.base.domain.config.Row
import fr.teldezo.base.domain.config.RowOrientation
import fr.teldezo.base.domain.news.News
import fr.teldezo.base.domain.video.Video
import fr.teldezo.base.domain.video.VideoList
import fr.teldezo.base.utils.SafeFlexboxLayoutManager
import fr.teldezo.base.view.interstitial.ScreenCountActivity
import fr.teldezo.cminchartres.utils.removeAd
import fr.teldezo.cminchartres.views.controllers.RowData
import fr.teldezo.cminchartres.views.controllers.viewchainhandler.AllVideoDispenser
import fr.teldezo.cminchartres.views.controllers.viewchainhandler.ErrorRetryDispenser
import fr.teldezo.cminchartres.views.news.newsActivityIntent
import fr.teldezo.cminchartres.views.video.videoActivityIntent
import fr.teldezo.extensions.getString
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.context.loadKoinModules
import org.koin.core.parameter.parametersOf

class SearchViewActivity : ScreenCountActivity() {

    /**
     * The one row in the HomeConfig given to the view model; the clearing step in setupSearchField
     * builds its RowDTO key from this same object.
     */
    private val row: Row by lazy {
        Row(
            title = getString("search_result_title"),
            subtitle = null,
            type = ROW.VIDEO_ALL_TYPE.toString(),
            subtype_id = null,
            position = 0,
            orientation = RowOrientation.VERTICAL
        )
    }
    /**
     * Created lazily on first access; in onCreate that first access is the observe call, which
     * comes after loadKoinModules has registered searchViewModule.
     */
    private val viewModel: SearchResultViewModel by viewModel {
        parametersOf(
            HomeConfig(listOf(row))
        )
    }

    /**
     * Assigned in setupListView and read by the scroll listener, so it is set before the list can
     * scroll.
     */
    private lateinit var layoutManager: RecyclerView.LayoutManager

    /**
     * Built during construction, but its callbacks only touch viewModel and startActivity when a
     * user acts, so building it does not create the view model early.
     */
    private val controller = SearchController(
        callbackMap = mapOf(ROW.VIDEO_ALL_TYPE to object : RowData.VideoRowData() {
            override fun onVideoClicked(video: Video) {

                // Image results are opened as news articles, everything else as a video
                if (video.type.contains("image")) {
                    // The id is passed through removeAd and parsed as an Int; any text that is not
                    // a whole number becomes 0, and the description fills two of the News fields.
                    startActivity(
                        newsActivityIntent(
                            News(
                                video.id.removeAd().toIntOrNull() ?: 0,
                                video.title,
                                video.description,
                                video.coverImage,
                                video.description,
                                video.eventDate,
                                video.webUrl
                            )
                        )
                    )
                } else {
                    startActivity(videoActivityIntent(video))
                }
            }

            // Title clicks are ignored on this screen.
            override fun onTitleClicked(rowData: Row) {
            }
        }),
        retry = object : RowData.ErrorRetry() {
            // The row argument is ignored; retry always goes to the view model's retry for the
            // current search.
            override fun retry(row: Row) {
                viewModel.retry()
            }
        })


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(fr.teldezo.cminchartres.R.layout.activity_search_view)

        // This has to run before viewModel is first read, which happens a few lines below.
        loadKoinModules(listOf(searchViewModule))
        window.statusBarColor = ContextCompat.getColor(this, fr.teldezo.cminchartres.R.color.toolbar_color)

        setupToolbar()
        setupSearchField()
        setupListView()

        // A null state is skipped; each non-null map replaces the controller's data and triggers
        // buildModels.
        viewModel.liveState.observe(this) { newState ->
            newState?.let { controller.setData(it) }
        }

        findViewById<EditText>(fr.teldezo.cminchartres.R.id.search_field).hint = getString("search_hint")
    }

    private fun setupToolbar() {
        findViewById<Toolbar>(fr.teldezo.cminchartres.R.id.toolbar).setNavigationIcon(fr.teldezo.cminchartres.R.drawable.ic_arrow_back)
        findViewById<Toolbar>(fr.teldezo.cminchartres.R.id.toolbar).setNavigationOnClickListener { finish() }
    }

    private fun setupListView() {
        // The flag is copied into the controller before setController, because the dispenser chain
        // reads isTablet only once, when it is first built.
        val isTablet = resources.getBoolean(fr.teldezo.cminchartres.R.bool.isTablet)
        controller.isTablet = isTablet
        layoutManager =
            if (isTablet) {
                // Tablets lay results out as a wrapping grid of rows that starts at the left;
                // phones use a single vertical list.
                SafeFlexboxLayoutManager(this).apply {
                    flexDirection = FlexDirection.ROW
                    flexWrap = FlexWrap.WRAP
                    justifyContent = JustifyContent.FLEX_START
                }
            } else {
                LinearLayoutManager(this)
            }

        findViewById<EpoxyRecyclerView>(fr.teldezo.cminchartres.R.id.search_result_list).setController(controller)
        findViewById<EpoxyRecyclerView>(fr.teldezo.cminchartres.R.id.search_result_list).layoutManager =
            layoutManager

        // Requests the next results once the last item becomes visible
        findViewById<EpoxyRecyclerView>(fr.teldezo.cminchartres.R.id.search_result_list).addOnScrollListener(
            object : RecyclerView.OnScrollListener() {
                // Runs only when the scroll state changes, not on every scroll step. For example,
                // with 20 items and index 19 as the last visible item, 19 + 1 == 20, so another
                // search with the current field text is requested.
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    val totalItemCount =
                        findViewById<EpoxyRecyclerView>(fr.teldezo.cminchartres.R.id.search_result_list).layoutManager?.itemCount
                            ?: 0
                    // Matching on a local copy lets Kotlin smart-cast it; a layout manager of any
                    // other type never triggers a request.
                    when (val layoutManager = layoutManager) {
                        is SafeFlexboxLayoutManager -> if (totalItemCount == layoutManager.findLastVisibleItemPosition() + 1) {
                            viewModel.search(findViewById<EditText>(fr.teldezo.cminchartres.R.id.search_field).text.toString())
                        }
                        is LinearLayoutManager -> if (totalItemCount == layoutManager.findLastVisibleItemPosition() + 1) {
                            viewModel.search(findViewById<EditText>(fr.teldezo.cminchartres.R.id.search_field).text.toString())
                        }
                    }
                }
            })
    }

    private fun setupSearchField() {
        // Focuses the field so typing can start at once; onResume repeats this and opens the
        // keyboard.
        findViewById<EditText>(fr.teldezo.cminchartres.R.id.search_field).requestFocus()
        findViewById<EditText>(fr.teldezo.cminchartres.R.id.search_field).addTextChangedListener(
            object : TextWatcher {
                // A non-empty field shows the clear icon and label, and clicking the icon sets the
                // text to "", which runs this watcher again through the empty branch.
                override fun afterTextChanged(s: Editable) {
                    if (s.isEmpty()) {
                        findViewById<ImageView>(fr.teldezo.cminchartres.R.id.search_view_icon).visibility =
                            View.GONE
                        findViewById<View>(fr.teldezo.cminchartres.R.id.search_view_label).visibility =
                            View.GONE
                        findViewById<ImageView>(fr.teldezo.cminchartres.R.id.search_view_icon).setOnClickListener(
                            null
                        )
                        // Clear the displayed results when the query is emptied
                        controller.getCurrentData()?.let { current ->
                            val rowDTO = RowDTO(ROW.VIDEO_ALL_TYPE, row)
                            if (current[rowDTO] != null) controller.setData(mapOf(rowDTO to BaseState.VideoSuccess(VideoList(emptyList(), Pagination(1, 1, 1)))))
                            viewModel.search("")
                        }
                    } else {
                        findViewById<ImageView>(fr.teldezo.cminchartres.R.id.search_view_icon).visibility =
                            View.VISIBLE
                        findViewById<View>(fr.teldezo.cminchartres.R.id.search_view_label).visibility =
                            View.VISIBLE
                        findViewById<ImageView>(fr.teldezo.cminchartres.R.id.search_view_icon).setOnClickListener {
                            findViewById<EditText>(fr.teldezo.cminchartres.R.id.search_field).setText("")
                        }
                    }
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                // For the same edit this runs before afterTextChanged, so the search for the new
                // text is already requested when the visibility updates happen.
                override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                    viewModel.search(s.toString())
                }
            }
        )
    }

    /**
     * SHOW_FORCED opens the keyboard each time the screen comes back to the foreground, with focus
     * on the search field.
     */
    override fun onResume() {
        super.onResume()
        findViewById<EditText>(fr.teldezo.cminchartres.R.id.search_field).requestFocus()
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0)
    }

    /**
     * The root view is unfocused and the keyboard is hidden before super.onPause, so the keyboard
     * does not stay open over the next screen.
     */
    override fun onPause() {
        findViewById<ConstraintLayout>(fr.teldezo.cminchartres.R.id.rootView).clearFocus()
        val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(findViewById<ConstraintLayout>(fr.teldezo.cminchartres.R.id.rootView).windowToken, 0)
        super.onPause()
    }

    /**
     * Epoxy controller whose data maps each row key to its load state; callbackMap and retry are
     * passed down into the dispenser chain.
     */
    inner class SearchController(
        val callbackMap: Map<ROW, RowData>,
        val retry: RowData.ErrorRetry,
        var isTablet: Boolean = false
    ) : TypedEpoxyController<Map<RowDTO, BaseState>>() {

        /**
         * Error handling wraps the all-videos dispenser. The as? cast gives null if the map has no
         * VIDEO_ALL_TYPE entry or holds a different RowData there.
         */
        private val chainDispenser: ErrorRetryDispenser by lazy {
            ErrorRetryDispenser(
                retry,
                AllVideoDispenser(
                    callbackMap[ROW.VIDEO_ALL_TYPE] as? RowData.VideoRowData,
                    retry,
                    isTablet = isTablet
                )
            )
        }

        /**
         * Entries are sorted by row position before dispensing. With the single row at position 0
         * this yields one dispense per build, and an empty map builds no models.
         */
        override fun buildModels(data: Map<RowDTO, BaseState>) {
            data.entries.map { RowDTOState(it.key, it.value) }
                .sortedBy { it.dto.row.position }
                .forEach { chainDispenser.dispense(this, it) }
        }
    }
}
