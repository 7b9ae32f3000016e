/*
 * Builds the home browse screen of a leanback TV app from the view model's state and routes card
 * clicks to other screens. When the view is created it loads a dependency module, reports the home
 * screen view and observes the state. A success state rebuilds the rows, and a not-up-to-date
 * state opens the update screen. onActivityCreated sets up headers, the badge logo and the
 * listeners, and prepares the entrance transition that displayRows later starts.
 */
package fr.teldezo.cmin.ui.views.home

import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.View

import androidx.core.content.ContextCompat
import androidx.leanback.app.BrowseSupportFragment
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.ListRowPresenter
import androidx.leanback.widget.OnItemViewClickedListener

import fr.teldezo.base.domain.BaseState
import fr.teldezo.base.domain.TvRow
import fr.teldezo.base.domain.channel.Channel
import fr.teldezo.base.domain.contact.CMSType
import fr.teldezo.base.domain.video.Video
import fr.teldezo.cmin.R
import fr.teldezo.cmin.ui.components.card.BaseMediaCardView
import fr.teldezo.cmin.ui.components.card.QuickAccessCard
import fr.teldezo.cmin.ui.components.card.SeeAllCard
import fr.teldezo.cmin.ui.components.card.SettingsCard
import fr.teldezo.cmin.ui.components.card.TvCard
import fr.teldezo.cmin.ui.components.presenter.SeeAllPresenter
import fr.teldezo.cmin.ui.views.BackgroundBrowseSupportFragment
import fr.teldezo.cmin.ui.views.all.AllActivity
import fr.teldezo.cmin.ui.views.channel.ChannelActivity
import fr.teldezo.cmin.ui.views.details.VideoDetailsActivity
import fr.teldezo.cmin.ui.views.home.settings.SettingsActivity
import fr.teldezo.cmin.ui.views.search.SearchActivity
import fr.teldezo.cmin.ui.views.update.UpdateTVActivity

import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.context.loadKoinModules

class MainFragment : BackgroundBrowseSupportFragment() {

    private val viewModel by viewModel<HomeTvViewModel>()

    /**
     * Replaced by a fresh adapter on every success state instead of being updated in place.
     */
    private lateinit var rowsAdapter: ArrayObjectAdapter

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Loaded before the lazy viewModel delegate is first read on the next line, so any
        // definitions this module provides exist when the view model is resolved.
        loadKoinModules(homeTvModule)
        viewModel.analytic.screen.home(activity)
        // Bound to the view lifecycle, so updates stop once the view is destroyed. States other
        // than success and not-up-to-date are ignored, and whatever rows are already shown stay on
        // screen.
        viewModel.state.observe(viewLifecycleOwner, {
            when (it) {
                is BaseState.HomeTvSuccess -> displayRows(it.rows)
                is BaseState.NotUpToDate -> goToUpdate()
                else -> {}
            }
        })
    }

    private fun goToUpdate() {
        requireContext().run {
            startActivity(UpdateTVActivity.newInstance(this))
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setUpUi()
        setupEventListeners()
        // Holds back the entrance animation until displayRows calls startEntranceTransition. If no
        // success state ever arrives, the transition is never started.
        prepareEntranceTransition()
    }

    private fun setUpUi() {
        headersState = BrowseSupportFragment.HEADERS_ENABLED
        isHeadersTransitionOnBackEnabled = true

        context?.run {
            badgeDrawable = ContextCompat.getDrawable(this, R.drawable.ic_logo_chartreslive)
        }
    }

    private fun displayRows(homeRows: List<TvRow>) {
        // Each TvRow becomes one horizontal row. The true flag lets video rows end with a see-all
        // card.
        rowsAdapter = ArrayObjectAdapter(ListRowPresenter().apply { setNumRows(1) }).apply {
            homeRows.displayRows(context, this, true)
        }
        adapter = rowsAdapter
        startEntranceTransition()
    }

    private fun setupEventListeners() {
        setOnSearchClickedListener {
            startActivity(Intent(context, SearchActivity::class.java))
        }

        // Branches on the clicked view's class, in order, so a view that matches an earlier branch
        // never reaches a later one. Each cast of item assumes the presenter pairs that card with
        // that item type, and the cast throws ClassCastException otherwise.
        onItemViewClickedListener = OnItemViewClickedListener { itemViewHolder, item, _, _ ->
            clearBackground()

            when (itemViewHolder.view) {
                is SettingsCard -> {
                    (item as CMSType).let {
                        val intent = Intent(context, SettingsActivity::class.java).apply {
                            // Sent under the key "cms". The Parcelable cast throws if the CMSType
                            // instance does not implement it.
                            putExtra("cms", it as Parcelable)
                        }
                        startActivity(intent)
                    }
                }

                is QuickAccessCard -> {
                    val intent = Intent(context, ChannelActivity::class.java).apply {
                        putExtra("channel", item as Channel)
                    }
                    startActivity(intent)
                }

                is TvCard -> {
                    val intent = Intent(context, VideoDetailsActivity::class.java).apply {
                        putExtra("video", item as Video)
                    }
                    startActivity(intent)
                }

                is BaseMediaCardView -> {
                    // Only Video items open a screen from a generic media card. Any other item
                    // type on such a card does nothing.
                    when (item) {
                        is Video -> {
                            Intent(context, VideoDetailsActivity::class.java).apply {
                                putExtra("video", item)
                            }.run {
                                startActivity(this)
                            }
                        }
                    }
                }

                is SeeAllCard -> {
                    val intent = Intent(context, AllActivity::class.java)
                    // The item here is the SeeAllPresenter appended in displayRows, and its video
                    // type tells the list screen what to show.
                    intent.putExtra("videoType", (item as SeeAllPresenter).videoType as Parcelable)
                    startActivity(intent)
                }
            }

        }
    }

}
