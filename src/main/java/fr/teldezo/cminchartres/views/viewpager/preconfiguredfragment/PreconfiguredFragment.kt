/*
 * Shows a screen of content rows built from the HomeConfig passed in the arguments, drawn by an
 * Epoxy HomeController. The HomeViewModel is built lazily from that config. Its liveState feeds
 * the controller's data, and its notUpToDateState opens the update screen. Clicks reach per-row
 * callbacks: videos open the player or a news page, channels open a channel fragment, and
 * categories open a list activity or a filtered or category fragment. Create the fragment through
 * getInstance, because the view model and the callbacks read their settings from the arguments
 * bundle.
 */
package fr.teldezo.cminchartres.views.viewpager.preconfiguredfragment

import android.os.Bundle
import android.view.View

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.airbnb.epoxy.EpoxyRecyclerView
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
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
import fr.teldezo.base.view.home.homeModule
import fr.teldezo.base.view.home.HomeViewModel
import fr.teldezo.base.view.update.UpdateActivity
import fr.teldezo.cminchartres.MainActivity
import fr.teldezo.cminchartres.R
import fr.teldezo.cminchartres.utils.removeAd
import fr.teldezo.cminchartres.views.controllers.RowData
import fr.teldezo.cminchartres.views.controllers.home.HomeController
import fr.teldezo.cminchartres.views.filteredlist.FilteredListFragment
import fr.teldezo.cminchartres.views.home.category.CategoryFragment
import fr.teldezo.cminchartres.views.home.category.CategoryListActivity
import fr.teldezo.cminchartres.views.home.category.categoryListActivityIntent
import fr.teldezo.cminchartres.views.home.category.RowDisplayType
import fr.teldezo.cminchartres.views.home.channel.ChannelFragment
import fr.teldezo.cminchartres.views.news.NewsFragment
import fr.teldezo.cminchartres.views.video.videoActivityIntent

import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.context.loadKoinModules
import org.koin.core.parameter.parametersOf

class PreconfiguredFragment : Fragment(R.layout.fragment_preconfigured) {
	companion object {
		const val ROWS_CONFIG = "rows_config"
		const val CATEGORY_ROW_CONFIG = "category_row_config"
		const val CHANNEL = "channel"
		const val FROM_SCREEN = "fromScreen"

		/**
		 * Puts all four values in the arguments under the companion keys. rowDisplayType and
		 * channel may be null, so readers get null back, and the category click then falls back to
		 * ChannelDisplayType.
		 */
		fun getInstance(
			rows: HomeConfig,
			rowDisplayType: RowDisplayType?,
			channel: Channel?,
            screen: Screen
		): PreconfiguredFragment {
			return PreconfiguredFragment().apply {
				arguments = Bundle().apply {
					putParcelable(ROWS_CONFIG, rows)
					putParcelable(CATEGORY_ROW_CONFIG, rowDisplayType)
                    putParcelable(CHANNEL, channel)
                    putParcelable(FROM_SCREEN, screen)
				}
			}
		}
	}

	/**
	 * Assigned in onViewCreated only when a context is present. The scroll listener reads it
	 * afterwards.
	 */
	private lateinit var layoutManager: RecyclerView.LayoutManager

    private val viewModel: HomeViewModel by lazy {
        // Lazy, so the arguments and resources are read on first use rather than at construction.
        // Koin gets the stored config, the tablet flag and two fixed false values.
        getViewModel<HomeViewModel> { parametersOf(arguments?.getParcelable<HomeConfig>(ROWS_CONFIG), false, resources.getBoolean(R.bool.isTablet), false) }
    }

	private val videoCallback: RowData.VideoRowData =
		object : RowData.VideoRowData() {
			override fun onVideoClicked(video: Video) {
				// A video whose type contains "image" is not played; it is rebuilt as a News and
				// opened with isAd = true. Its id goes through removeAd and is parsed as an Int,
				// and 0 is used when that parse fails. The description fills two News fields.
				if (video.type.contains("image")) {
					(activity as BaseActivity).addFragment(
                        NewsFragment.getInstance(
                            News(
                                video.id.removeAd().toIntOrNull() ?: 0,
                                video.title,
                                video.description,
                                video.coverImage,
                                video.description,
                                video.eventDate,
                                video.webUrl
                            ),
                            isAd = true
                        )
                    )
				} else {
                    // If the fragment is detached and context is null, the click does nothing.
                    context?.let {
                        it.videoActivityIntent(video).let { intent ->
                            startActivity(intent)
                        }
                    }
				}
			}

			// A row title opens the filtered list for that row, passing on the channel and source
			// screen from the arguments.
			override fun onTitleClicked(rowData: Row) {
				(activity as BaseActivity).addFragment(FilteredListFragment.getInstance(rowData, arguments?.getParcelable(CHANNEL), fromScreen = arguments?.getParcelable(FROM_SCREEN)))
			}
		}

	/**
	 * Built once when the fragment is constructed. The four video areas share videoCallback. The
	 * callbacks cast the host activity when clicked, so the host must be a BaseActivity, or a
	 * MainActivity for channel clicks.
	 */
	private val homeController =
		HomeController(
			callbackMap = mapOf(
				ROW.ALL_LIVES_AREA to videoCallback,
				ROW.LIVE_AREA to videoCallback,
				ROW.NEXT_LIVE_AREA to videoCallback,
				ROW.REPLAY_AREA to videoCallback,
				ROW.QUICK_ACCESS_AREA to
					object : RowData.ChannelRowData() {
						override fun onChannelClicked(channel: Channel) {
							(activity as MainActivity).navigator.addFragment(ChannelFragment.getInstance(channel))
						}
					},
				ROW.CATEGORY_AREA to
					object : RowData.CategoryRowData() {
						override fun onCategoryClicked(category: Category?, list: List<Category>?) {
							// A non-null list wins over the single category and opens the category
							// list activity. Otherwise, a category opens a FilteredListFragment
							// for the incoming-live display types, using the first row of that
							// type's config, and a CategoryFragment for every other type.
							if (list != null) {
								// The request goes through the activity, so the REQUEST_CATEGORY
								// result arrives in the activity's onActivityResult, not in this
								// fragment.
								activity?.let { activity ->
									activity.startActivityForResult(
                                        activity.categoryListActivityIntent(
                                            list,
                                            arguments?.getParcelable(CATEGORY_ROW_CONFIG),
                                            arguments?.getParcelable(CHANNEL),
                                            fromScreen = arguments?.getParcelable(FROM_SCREEN)
                                        ),
                                        CategoryListActivity.REQUEST_CATEGORY
                                    )
								}
							} else if (category != null) {
								(activity as BaseActivity).addFragment(
                                    when (val type = arguments?.getParcelable<RowDisplayType>(CATEGORY_ROW_CONFIG) ?: RowDisplayType.ChannelDisplayType) {
                                        is RowDisplayType.IncomingLiveDisplayType, is RowDisplayType.LiveAndIncomingLiveDisplayType -> FilteredListFragment.getInstance(type.getRowConfig(context, category).home.first(), arguments?.getParcelable(CHANNEL), category, arguments?.getParcelable(FROM_SCREEN))
                                        else -> CategoryFragment.getInstance(category, type, false, arguments?.getParcelable(CHANNEL), arguments?.getParcelable(FROM_SCREEN))
                                    }
                                )
							}
						}
					},
			),
			retry =
				object : RowData.ErrorRetry() {
					// A row that failed to load asks the view model to fetch that row again.
					override fun retry(row: Row) {
						viewModel.retry(row)
					}

				},
		)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registers the home module before the lazy view model is first resolved in onViewCreated.
        loadKoinModules(homeModule)
    }

    override fun onResume() {
        super.onResume()
        analyticChannelName()
    }

    /**
     * Logs only when a channel argument exists and the display type is live-and-incoming or
     * replay. Other types log nothing.
     */
    private fun analyticChannelName(){
        arguments?.let {
            it.getParcelable<Channel>(CHANNEL)?.let { channel ->
                when (it.getParcelable<RowDisplayType>(CATEGORY_ROW_CONFIG)) {
                    RowDisplayType.LiveAndIncomingLiveDisplayType -> viewModel.analytic.screen.liveChannelName(activity, channel.name)
                    RowDisplayType.ReplayDisplayType -> viewModel.analytic.screen.replayChannelName(activity, channel.name)
                    else -> {}
                }
            }
        }
    }

	private fun goToUpdate() {
		startActivity(UpdateActivity.newInstance(requireContext()))
	}

	override fun onViewCreated(
		view: View,
		savedInstanceState: Bundle?,
	) {
		super.onViewCreated(view, savedInstanceState)
		val isTablet = resources.getBoolean(R.bool.isTablet)
		viewModel.notUpToDateState.observe(viewLifecycleOwner) { goToUpdate() }
		context?.let { context ->
			layoutManager =
				if (isTablet) {
					// On tablets, items flow left to right and wrap to new lines, so cards tile as
					// a grid instead of a single column.
					SafeFlexboxLayoutManager(context).apply {
						flexDirection = FlexDirection.ROW
						flexWrap = FlexWrap.WRAP
						justifyContent = JustifyContent.FLEX_START
					}
				} else {
					LinearLayoutManager(context)
				}
			requireView().findViewById<EpoxyRecyclerView>(R.id.list).layoutManager = layoutManager
			requireView().findViewById<EpoxyRecyclerView>(R.id.list).addOnScrollListener(
				object : RecyclerView.OnScrollListener() {
					// For flexbox the last visible position is shifted by one, which turns index 9
					// into 10, while the linear value stays a zero-based index.
					override fun onScrollStateChanged(
						recyclerView: RecyclerView,
						newState: Int,
					) {
						super.onScrollStateChanged(recyclerView, newState)
						val totalItemCount = requireView().findViewById<EpoxyRecyclerView>(R.id.list).layoutManager?.itemCount
						val lastVisibleItem =
							when (layoutManager) {
								is FlexboxLayoutManager -> (layoutManager as FlexboxLayoutManager).findLastVisibleItemPosition() + 1
								is LinearLayoutManager -> (layoutManager as LinearLayoutManager).findLastVisibleItemPosition()
								else -> null
							}
					}
				},
			)
		}
		// Attaches the controller after the layout manager is set. Models appear once setData is
		// called from liveState.
		requireView().findViewById<EpoxyRecyclerView>(R.id.list).setController(
			homeController,
		)
	}

	override fun onActivityCreated(savedInstanceState: Bundle?) {
		super.onActivityCreated(savedInstanceState)
		// Observed with viewLifecycleOwner, so updates stop when the view is destroyed. A null map
		// is ignored, and the controller keeps its last data.
		viewModel.liveState.observe(
			viewLifecycleOwner,
		) { homeMap ->
			homeMap?.let {
				homeController.setData(homeMap)
			}
		}
	}

}
