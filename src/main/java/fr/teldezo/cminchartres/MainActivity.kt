/*
 * Hosts five bottom tabs through a BottomNavigator, each built from a fragment factory keyed by
 * menu item id, and routes back presses, insets and activity results to the fragment that
 * navigator currently shows. onCreate runs in order: layout, insets, tab titles, navigator, then
 * the screen requested by the intent, since that last step switches tabs or pushes fragments on
 * the navigator. A debounced subscription to the navigator's info stream lives in
 * compositeDisposable until onDestroy.
 */
package fr.teldezo.cminchartres

import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.airbnb.epoxy.Carousel
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.prirovio.bottomnavigator.BottomNavigator
import fr.teldezo.base.CMINApplication
import fr.teldezo.base.data.Screen
import fr.teldezo.base.domain.ROW
import fr.teldezo.base.domain.category.Category
import fr.teldezo.base.domain.channel.Channel
import fr.teldezo.base.domain.config.HomeConfig
import fr.teldezo.base.domain.config.Row
import fr.teldezo.base.domain.config.RowOrientation
import fr.teldezo.base.domain.navigator.Screen as NavigatorScreen
import fr.teldezo.base.view.BaseActivity
import fr.teldezo.base.view.BaseToolbarFragment
import fr.teldezo.cminchartres.utils.getScreen
import fr.teldezo.cminchartres.views.home.HomeFragment
import fr.teldezo.cminchartres.views.filteredlist.filter.FilterActivity
import fr.teldezo.cminchartres.views.home.category.CategoryFragment
import fr.teldezo.cminchartres.views.home.category.CategoryListActivity
import fr.teldezo.cminchartres.views.home.category.RowDisplayType
import fr.teldezo.cminchartres.views.news.NewsFragment
import fr.teldezo.cminchartres.views.user_videos.UserVideosListFragment
import fr.teldezo.cminchartres.views.video.videoActivityIntent
import fr.teldezo.cminchartres.views.video.VideoFragment
import fr.teldezo.cminchartres.views.viewpager.FragmentViewPager
import fr.teldezo.cminchartres.views.contact.cms.CMSWebViewFragment
import fr.teldezo.base.domain.contact.CMSType
import fr.teldezo.extensions.getString
import fr.teldezo.mediaplayer.BaseMediaPlayer
import io.reactivex.disposables.CompositeDisposable
import java.util.concurrent.TimeUnit

class MainActivity : BaseActivity(), BaseMediaPlayer {

    companion object {
        const val SCREEN = "screen"
    }

    override val root: View by lazy { findViewById<BottomNavigationView>(R.id.bottomnav_view) }
    lateinit var navigator: BottomNavigator
    /**
     * Pending tab menu id; switchToTab consumes it on the next inset pass and resets it to null.
     */
    private var tabToSwitchTo: Int? = null
    private val compositeDisposable = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        setWindowsInsetsListener()
        hideSystemUI()

        // Titles are set by menu position 0 to 4, so they assume the menu resource lists home,
        // live, replay, about and my videos in that order.
        findViewById<BottomNavigationView>(R.id.bottomnav_view).menu.getItem(0)
            .title = getString(this, "tab_home")
        findViewById<BottomNavigationView>(R.id.bottomnav_view).menu.getItem(1)
            .title = getString(this, "tab_live")
        findViewById<BottomNavigationView>(R.id.bottomnav_view).menu.getItem(2)
            .title = getString(this, "tab_replay")
        findViewById<BottomNavigationView>(R.id.bottomnav_view).menu.getItem(3)
            .title = getString(this, "about")
        findViewById<BottomNavigationView>(R.id.bottomnav_view).menu.getItem(4).title = getString(this, "tab_user_videos")

        // Maps each menu item id to a factory for that tab's root fragment; R.id.home is the start
        // tab, fragments go into fragment_container and the bottom navigation view drives
        // switching.
        navigator = BottomNavigator.onCreate(
            this,
            mapOf<Int, () -> Fragment>(
                R.id.home to {
                    HomeFragment()
                },
                R.id.live to {
                    // Live tab: one vertical row of the all-lives area at position 2 on the "all" page;
                    // channel pages get a horizontal category row at position 1; the toolbar has
                    // the search button.
                    FragmentViewPager.getInstance(
                        all = HomeConfig(
                            listOf(
                                Row(
                                    title = null, subtitle = null, subtype_id = null,
                                    type = ROW.ALL_LIVES_AREA.toString(),
                                    position = 2,
                                    orientation = RowOrientation.VERTICAL,
                                    displayAll = false
                                )
                            )
                        ),
                        channels = HomeConfig(
                            listOf(
                                Row(
                                    title = null, subtitle = null, subtype_id = null,
                                    type = ROW.CATEGORY_AREA.toString(),
                                    position = 1,
                                    orientation = RowOrientation.HORIZONTAL
                                )
                            )
                        ),
                        withBack = false,
                        title = getString(this@MainActivity, "tab_live"),
                        rowDisplayType = RowDisplayType.LiveAndIncomingLiveDisplayType,
                        withSearch = true,
                        gridMode = false,
                        fromScreen = Screen.LiveScreen
                    )
                },
                R.id.replay to {
                    // Shared by both configs below; the replay area lies horizontal when the
                    // isTablet resource is true and vertical otherwise.
                    val replayRows = listOf(
                        Row(
                            title = getString(this@MainActivity, "channel_last_video"),
                            subtitle = null, subtype_id = null,
                            type = ROW.VIDEO.toString(),
                            position = 2,
                            orientation = RowOrientation.HORIZONTAL
                        ),
                        Row(
                            title = getString(this@MainActivity, "channel_last_replay"),
                            subtitle = null, subtype_id = null,
                            type = ROW.REPLAY_AREA.toString(),
                            position = 3,
                            orientation = if (resources.getBoolean(R.bool.isTablet)) RowOrientation.HORIZONTAL else RowOrientation.VERTICAL
                        )
                    )
                    // The channels config is replayRows plus a category row appended last, giving
                    // three rows; the + builds a new list, so all still gets only the two replay
                    // rows.
                    FragmentViewPager.getInstance(
                                    all = HomeConfig(replayRows),
                                    channels = HomeConfig(
                                        replayRows + Row(
                                            title = null, subtitle = null, subtype_id = null,
                                            type = ROW.CATEGORY_AREA.toString(),
                                            position = 1,
                                            orientation = RowOrientation.HORIZONTAL
                                        )
                                    ),
                                    withBack = false,
                                    title = getString(this@MainActivity, "tab_replay"),
                                    rowDisplayType = RowDisplayType.ReplayDisplayType,
                                    withSearch = false,
                                    gridMode = false,
                                    fromScreen = Screen.ReplayScreen
                                )

                },
                R.id.news to {
                    // About tab: the CMS page is configured through extras on a plain Intent
                    // handed to the fragment factory.
                    CMSWebViewFragment.getInstance(
                        Intent().apply {
                            putExtra("cms_type", CMSType.ABOUT as Parcelable)
                            putExtra("cms_full_toolbar", false)
                        }
                    )
                },
                R.id.user_videos to { UserVideosListFragment.getInstance() }
            ),
            R.id.home,
            R.id.fragment_container,
            findViewById(R.id.bottomnav_view)
        )
        // Navigator events are debounced so increment runs once per burst: events at 0, 100 and
        // 200 ms yield a single call at about 500 ms, 300 ms after the last.
        compositeDisposable.add(
            navigator.infoStream().debounce(300, TimeUnit.MILLISECONDS).subscribe {
                increment()
            }
        )

        // A null factory turns off default snapping for every Epoxy Carousel created after this
        // point.
        Carousel.setDefaultGlobalSnapHelperFactory(null)

        // The parcelable SCREEN extra wins; only when it is absent is the link string extra parsed
        // with getScreen. TV opens the video screen with no video (the 24/24 stream). A null
        // result or any other screen type leaves the start tab showing.
        val displayScreen = intent.getParcelableExtra<NavigatorScreen?>(SCREEN)
            ?: intent.getStringExtra("link")?.getScreen()
        if (displayScreen is NavigatorScreen.Video) {
            startActivity(videoActivityIntent(videoId = displayScreen.id))
        } else if (displayScreen is NavigatorScreen.TV) {
            startActivity(videoActivityIntent())
        } else if (displayScreen is NavigatorScreen.Live) {
            navigator.switchTab(R.id.live)
        } else if (displayScreen is NavigatorScreen.News) {
            addFragment(NewsFragment.getInstance(null, false, displayScreen.id))
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposes the info stream subscription so increment is not called after the activity is
        // gone.
        compositeDisposable.clear()
    }

    private fun hideSystemUI() {
        // Flags are ORed into the existing value, keeping any already set; laying out behind the
        // navigation bar is why applyInsetsToActivity pads the bottom bar.
        window.decorView.systemUiVisibility = (window.decorView.systemUiVisibility
                // Set the content to appear under the system bars so that the
                // content doesn't resize when the system bars hide and show.
                or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION)
    }

    override fun onBackPressed() {
        // A displayed VideoFragment handles back itself; otherwise the navigator pops its current
        // stack, and only when it has nothing to pop (pop returns false) does the default back
        // run.
        if (navigator.currentFragment() is VideoFragment) {
            (navigator.currentFragment() as VideoFragment).onBackPressed()
        } else if (!navigator.pop()) {
            super.onBackPressed()
        }
    }

    override fun onResume() {
        super.onResume()
        (application as CMINApplication).castEnabled = isCastEnabled()
    }

    override fun applyInsetsToActivity() {
        // Only the bottom padding changes, set to the bottom system inset so the menu stays clear
        // of the navigation bar that content is laid out behind.
        findViewById<BottomNavigationView>(R.id.bottomnav_view).setPadding(
            findViewById<BottomNavigationView>(R.id.bottomnav_view).paddingLeft,
            findViewById<BottomNavigationView>(R.id.bottomnav_view).paddingTop,
            findViewById<BottomNavigationView>(R.id.bottomnav_view).paddingRight,
            systemWindowInsetBottom
        )
        switchToTab()
    }

    /**
     * The current fragment gets insets only when it is a BaseToolbarFragment; any other fragment
     * is skipped.
     */
    override fun applyInsetsToFragment() {
        (navigator.currentFragment() as? BaseToolbarFragment)?.setInsets()
        switchToTab()
    }

    private fun switchToTab() {
        tabToSwitchTo?.let {
            // Cleared before switching, so a later inset callback does not switch again; with no
            // pending tab this does nothing.
            tabToSwitchTo = null
            navigator.switchTab(it)
        }
    }

    override fun setBottomBarVisible(visible: Boolean) {
        findViewById<BottomNavigationView>(R.id.bottomnav_view).visibility = if (visible) View.VISIBLE else View.GONE
    }

    override fun pop() {
        navigator.pop()
    }

    override fun addFragment(fragment: Fragment) {
        super.addFragment(fragment)
        navigator.addFragment(fragment)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        window.statusBarColor = ContextCompat.getColor(this, R.color.toolbar_color)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Non-OK results go to the default handling; OK results with a code other than 256 or 1024
        // are consumed here without further action.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                // A category was picked: open it in a new fragment
                CategoryListActivity.REQUEST_CATEGORY -> {
                    val fromScreen: Screen? = data?.getParcelableExtra("fromScreen")
                    val channel: Channel? = data?.getParcelableExtra("channel")
                    val rowType =
                        data?.getParcelableExtra<RowDisplayType?>("row configuration")
                    val category = data?.getParcelableExtra<Category?>("category")
                    // Nothing opens without a category. Without a row configuration the fragment
                    // falls back to ChannelDisplayType with withSearch true; with one it uses it and
                    // withSearch is false.
                    category?.let {
                        val categoryFragment = CategoryFragment.getInstance(
                            category = it,
                            rowDisplayType = rowType ?: RowDisplayType.ChannelDisplayType,
                            withSearch = rowType == null,
                            channel = channel,
                            fromScreen = fromScreen
                        )
                        addFragment(categoryFragment)
                    }
                }
                // Result handled by the currently displayed fragment
                FilterActivity.REQUEST_FILTER -> {
                    val fragment = navigator.currentFragment()
                    fragment?.onActivityResult(requestCode, resultCode, data)
                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun exitMediaPlayer() {
        // Calls the parent's back handling directly, skipping this class's VideoFragment check and
        // navigator pop.
        super.onBackPressed()
    }
}
