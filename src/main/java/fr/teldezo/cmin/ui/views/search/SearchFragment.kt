/*
 * Drives the TV search screen. Typed or spoken queries go to TvSearchViewModel, and its state is
 * turned into rows of video cards. onCreate builds the adapters and registers the fragment as its
 * own result provider. onViewCreated observes the state, which either opens the update screen or
 * rebuilds the rows through displayRow.
 */
package fr.teldezo.cmin.ui.views.search

import android.Manifest
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import androidx.leanback.app.SearchSupportFragment
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.HeaderItem
import androidx.leanback.widget.ListRow
import androidx.leanback.widget.ListRowPresenter
import androidx.leanback.widget.ObjectAdapter
import androidx.lifecycle.Observer
import fr.teldezo.base.domain.BaseState
import fr.teldezo.base.domain.video.Video
import fr.teldezo.cmin.ui.components.card.BaseMediaCardView
import fr.teldezo.cmin.ui.components.listrow.CardListRow
import fr.teldezo.cmin.ui.components.presenter.CardRowPresenterSelector
import fr.teldezo.cmin.ui.views.details.VideoDetailsActivity
import fr.teldezo.cmin.ui.views.update.UpdateTVActivity
import fr.teldezo.extensions.getString
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.context.loadKoinModules

class SearchFragment : SearchSupportFragment(), SearchSupportFragment.SearchResultProvider {

    private lateinit var adapter: ArrayObjectAdapter
    /**
     * Holds the video cards of the single result row; it is reused, so it is cleared before every
     * rebuild.
     */
    private lateinit var listRowAdapter: ArrayObjectAdapter
    private val viewModel: TvSearchViewModel by viewModel()

    private val REQUEST_SPEECH = 256

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before the view model is first touched in onViewCreated, because the lazy
        // viewModel delegate resolves TvSearchViewModel from this module.
        loadKoinModules(searchModule)
        adapter = ArrayObjectAdapter(ListRowPresenter())
        listRowAdapter =
            ArrayObjectAdapter(CardRowPresenterSelector())
        setSearchResultProvider(this)

        // Only Video items shown in media card views open details; the video is passed as the
        // Parcelable extra under the key video.
        setOnItemViewClickedListener { itemViewHolder, item, _, _ ->
            if (itemViewHolder.view is BaseMediaCardView && item is Video) {
                startActivity(
                    Intent(
                        context,
                        VideoDetailsActivity::class.java
                    ).apply {
                        putExtra("video", item)
                    })
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        viewModel.analytic.screen.search(activity as Activity)

        if (!hasPermission(Manifest.permission.RECORD_AUDIO)) {
            // Only set when RECORD_AUDIO is not granted; the callback launches the recognizer
            // activity, and its result comes back in onActivityResult.
            setSpeechRecognitionCallback {
                try {
                    startActivityForResult(recognizerIntent, REQUEST_SPEECH)
                } catch (e: ActivityNotFoundException) {
                }
            }
        }

        // Loading and Error states are ignored here; only NotUpToDate and TvSearchSuccess change
        // the screen.
        viewModel.state.observe(viewLifecycleOwner, Observer {
            if (it is BaseState.NotUpToDate) {
                goToUpdate()
            } else if (it is BaseState.TvSearchSuccess) {
                displayRow(it.row)
            }
        })
    }

    private fun goToUpdate() {
        startActivity(UpdateTVActivity.newInstance(requireContext()))
    }

    /**
     * Rebuilds the results from scratch. An empty list gives one row with the search_result_empty
     * header and no cards; otherwise all videos go into one CardListRow with no header.
     */
    private fun displayRow(row: List<Video>) {
        listRowAdapter.clear()
        adapter.clear()
        if (row.isEmpty()) {
            adapter.add(
                ListRow(
                    HeaderItem(context?.getString("search_result_empty")), listRowAdapter
                )
            )
        } else {
            row.forEach {
                listRowAdapter.add(it)
            }
            adapter.add(CardListRow(null, listRowAdapter, null))
        }
    }

    private fun hasPermission(permission: String): Boolean {
        val context = context
        // A null context yields null, which does not equal PERMISSION_GRANTED, so the permission
        // counts as not granted.
        return context?.packageManager?.checkPermission(
            permission, context.packageName ?: ""
        ) == PackageManager.PERMISSION_GRANTED
    }

    override fun onQueryTextSubmit(query: String?): Boolean {
        // An empty query wipes the results at once instead of asking the view model, which would
        // drop it anyway.
        if (query.isNullOrEmpty()) {
            listRowAdapter.clear()
            adapter.clear()
        } else {
            viewModel.search(query)
        }
        return true
    }

    override fun getResultsAdapter(): ObjectAdapter {
        return adapter
    }

    override fun onQueryTextChange(query: String?): Boolean {
        // Called on every keystroke. The view model's 500 ms debounce keeps only text that stays
        // unchanged, so typing c, ca, cat quickly fetches only cat. Clearing the box also clears the
        // view model's current search, so typing the same keyword again fetches it again.
        if (query.isNullOrEmpty()) {
            listRowAdapter.clear()
            adapter.clear()
            viewModel.search(null)
        } else {
            viewModel.search(query)
        }
        return true
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == REQUEST_SPEECH) {
            if (resultCode == Activity.RESULT_OK) {
                // Passing true makes leanback take the recognized text from the intent and submit
                // it as the query.
                setSearchQuery(data, true)
            }
        }
    }
}
