/*
 * Hosts a video player screen whose subclasses fill in the title, toolbar, description and loading
 * panels, and the bottom bar and insets. A local ExoPlayer and an optional Cast player are built
 * when the view is created and handed to a MediaPlayerViewModel; the screen then follows that
 * model's live state and loading state. Lifecycle callbacks drive the shared player:
 * onStart/onStop release and rebuild it, and onResume/onPause pause it and register a headset
 * receiver. A fullscreen flag links the fullscreen button, back handling, orientation requests and
 * tablet side margins, so all of them must switch it together.
 */
package fr.teldezo.mediaplayer

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.util.TypedValue
import android.view.Menu
import android.view.MenuInflater
import android.view.OrientationEventListener
import android.view.View
import android.view.WindowManager
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintSet
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.ext.cast.CastPlayer
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.util.Util
import com.google.android.gms.cast.framework.CastButtonFactory
import com.google.android.gms.cast.framework.CastContext
import fr.teldezo.extensions.getString
import fr.teldezo.mediaplayer.MediaTypeState.PrerollState
import fr.teldezo.mediaplayer.MediaTypeState.VideoState
import fr.teldezo.mediaplayer.data.VideoType
import fr.teldezo.mediaplayer.ui.LoadingFragment
import kotlinx.android.synthetic.main.mediaplayer_screen.*

abstract class MediaPlayerFragmentEmbedder : Fragment(R.layout.mediaplayer_screen) {

    // Assigned in onViewCreated; onStart, onResume, onPause and onStop all call into it, so it
    // must be set before any of them runs.
    lateinit var mediaPlayerViewModel: MediaPlayerViewModel

    // Reads the synthetic view reference, so it is only usable while the fragment's view exists.
    val layoutToolbar: Toolbar
        get() = toolbar

    // False until the first broadcast arrives after registering; onPause clears it so the next
    // registration skips its first delivery again.
    private var receiverRegistered = false
    // Set only by setPlayerFullScreen and cleared only by removePlayerFullScreen; onResume,
    // setLayoutMargin and onBackPressed read it to pick orientation, margins and back behavior.
    private var isFullScreen = false
    // True between onStop and the next onStart, telling onStart that the view model holds a
    // released player that must be replaced.
    private var playerReleased = false
    private var orientationListener: OrientationEventListener? = null
    // Read from a boolean resource on first use, so it follows whatever resource qualifiers the
    // device matches.
    private val isTablet by lazy { resources.getBoolean(R.bool.isTablet) }
    protected var liveVisibility: Int = View.GONE
    private val audioReceiver = object : BroadcastReceiver() {

        override fun onReceive(context: Context?, intent: Intent?) {
            // The first delivery after registering is the sticky broadcast and is ignored
            if (!receiverRegistered) {
                receiverRegistered = true
            } else {
                // A missing extra gives -1, which does not pause; only 0, an unplugged headset,
                // pauses playback.
                val state = intent?.getIntExtra("state", -1)
                if (state == 0) {
                    mediaPlayerViewModel.pause()
                }
            }
        }
    }

    // Deserialized on first access; arguments!! throws if the fragment was created without an
    // arguments bundle.
    private val args: MediaPlayerFragmentEmbedderArgs by lazy { MediaPlayerFragmentEmbedderArgs.deserializeFrom(arguments!!) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The keep-screen-on flag goes on the host activity's window, not on a view, so it affects
        // the whole activity.
        activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    private fun setWindowsInsetsListener() {
        // The bottom system inset pads the cast frame and the top inset pads the app bar;
        // consuming the insets stops them from being applied again further down the view tree.
        rootView.setOnApplyWindowInsetsListener { _, insets ->
            castFrame.setPadding(0, 0, 0, insets.systemWindowInsetBottom)
            appBar.setPadding(0, insets.systemWindowInsetTop, 0, 0)
            insets.consumeSystemWindowInsets()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (activity as AppCompatActivity).setSupportActionBar(toolbar)
        setHasOptionsMenu(true)
        if (isTablet) {
            when (resources.configuration.orientation) {
                // On a tablet that opens in landscape, side margins are applied right away instead
                // of waiting for a configuration change.
                ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, ActivityInfo.SCREEN_ORIENTATION_USER, ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE, ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE -> setLayoutMargin(
                    ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                )
            }
        }
        // May be null if the fragment is detached; both the Cast setup and the orientation
        // listener use it.
        val videoContext = this.context
        // A new local player is built on every onViewCreated; the view model created below owns it,
        // onStop releases it through release() and onStart builds another if the view is kept.
        val player = SimpleExoPlayer.Builder(requireContext()).build()
        // Reset because this player is new; leaving it true would make onStart build a second
        // player over this one.
        playerReleased = false
        playerView.setPlayer(player)
        // Play taps go to the view model rather than straight to the player, so it can decide
        // between prerolls, video and Cast.
        exo_play.setOnClickListener { mediaPlayerViewModel.onPlayClicked() }
        // A Cast player exists only when the arguments enable Cast and a context is available;
        // otherwise the view model receives null.
        val castPlayer = if (args.isCastEnabled && videoContext != null) {
            playerView.setCastPlaceHolder(args.castPlaceholderRes)
            CastPlayer(CastContext.getSharedInstance(videoContext)).apply {
                cast_control_view.player = this
            }
        } else {
            null
        }


        // Fixes the player frame to 16:9; the fullscreen methods change only the resize mode, so
        // this ratio still applies.
        aspectRatioFrameLayout.setAspectRatio(16f / 9f)
        mediaPlayerViewModel = MediaPlayerViewModel(
            args.prerolls,
            if (args.isCastEnabled) CastContext.getSharedInstance() else null,
            player,
            castPlayer
        )

        // Bound to the view lifecycle, so updates stop when the view is destroyed. On every
        // emission the controller is shown, the skip control hidden and the Cast placeholder
        // matched to isCasting.
        mediaPlayerViewModel.getMediaPlayerState().observe(viewLifecycleOwner, Observer {
            when (it) {
                is PrerollState -> handlePreroll(it)
                is VideoState -> handlePlayerState(it)
            }
            playerView.apply {
                showController()
                hideSkipControl()
                showCastPlaceHolder(it.isCasting)
            }
        })

        mediaPlayerViewModel.getLoadingState().observe(viewLifecycleOwner, Observer {
            // The pair is (show loading, is preroll), passed straight to showLoading.
            showLoading(it.first, it.second)
        })
        // In either orientation branch the tap toggles fullscreen; a phone is then turned to the
        // other orientation, and a tablet in the landscape branch gets its side margins applied
        // again.
        exo_fullscreen_icon.setOnClickListener {
            when (resources.configuration.orientation) {
                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT, ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT, ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT -> {
                    if (!isFullScreen) {
                        setPlayerFullScreen()
                    } else {
                        removePlayerFullScreen()
                    }
                    if (!isTablet) {
                        setOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
                    }
                }
                ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, ActivityInfo.SCREEN_ORIENTATION_USER, ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE, ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE -> {
                    if (!isFullScreen) {
                        setPlayerFullScreen()
                    } else {
                        removePlayerFullScreen()
                    }
                    if (!isTablet) {
                        setOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                    } else {
                        setLayoutMargin(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
                    }
                }
            }
        }

        // The listener runs while the screen is started: onStop disables it and onStart enables it.
        orientationListener = object : OrientationEventListener(videoContext) {

            override fun onOrientationChanged(orientation: Int) {
                // Only near-sideways readings react: epsilonCheck(90) is true for 81 to 99, so 85
                // matches and 100 does not. Phones then lock the current orientation; tablets
                // return to sensor-driven rotation.
                if (orientation.epsilonCheck(90) || orientation.epsilonCheck(270)) {
                    activity?.requestedOrientation =
                        if (isTablet) ActivityInfo.SCREEN_ORIENTATION_SENSOR else ActivityInfo.SCREEN_ORIENTATION_LOCKED
                }
            }

            private fun Int.epsilonCheck(angle: Int, epsilon: Int = 10): Boolean {
                return this > angle - epsilon && this < angle + epsilon
            }

        }.apply { enable() }
        setWindowsInsetsListener()
        // The message text is looked up by key through the project's getString extension and is
        // only shown when prepare gets a null url.
        forbidden_video.text = videoContext?.getString("forbidden_video")
    }

    private fun handlePreroll(state: PrerollState) {
        playerView.apply {
            // Prerolls get no seek bar; handlePlayerState shows it again for the main video.
            hideSeekBarController()
        }
    }

    private fun handlePlayerState(state: VideoState) {
        playerView.apply {
            showSeekBarController()
        }
    }

    private fun setOrientation(orientation: Int) {
        activity?.requestedOrientation = orientation
    }

    protected fun setTitle(title: String) {
        // The toolbar is set as the support action bar again after the title changes.
        toolbar.title = title
        (activity as AppCompatActivity).setSupportActionBar(toolbar)
    }

    protected fun setToolbarColor(@ColorRes color: Int) {
        context?.let {
            toolbar.setBackgroundColor(ContextCompat.getColor(it, color))
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        if (args.isCastEnabled) {
            // The code assumes the inflated cast menu's first item is the media route item, since
            // its icon and title are set through getItem(0).
            inflater.inflate(R.menu.cast_menu, menu)
            menu.getItem(0).icon =
                context?.getDrawable(args.castPlaceholderRes)
            menu.getItem(0).title = context?.getString("menu_cast")
            // Connects the route button to Cast device discovery; it runs only when Cast is
            // enabled.
            CastButtonFactory.setUpMediaRouteButton(context, menu, R.id.media_route_menu_item)
        }
        super.onCreateOptionsMenu(menu, inflater)
    }

    protected fun prepare(
        prerolls: List<VideoType.Preroll>?,
        title: String,
        url: String?,
        img: String,
        @DrawableRes placeHolder: Int
    ) {
        // Throws if the fragment is not attached, so prepare must run while the fragment has a
        // host.
        val context = requireContext()
        // The user agent for requests is built from the video title.
        val manifestDataSourceFactory = DefaultDataSourceFactory(
            context,
            Util.getUserAgent(context, title)
        )
        context?.let {
            Glide.with(it)
                .asBitmap()
                .transform(CenterCrop())
                .load(img)
                .placeholder(placeHolder)
                .into(cast_img)
        }
        // With no url, playback controls are hidden and the unavailable message is shown, and the
        // view model is never prepared, so a play tap has nothing loaded.
        if (url == null) {
            forbidden_video.visibility = View.VISIBLE
            exo_play.visibility = View.GONE
            exo_pause.visibility = View.GONE
            layoutController.visibility = View.GONE
        } else {
            forbidden_video.visibility = View.GONE
            mediaPlayerViewModel.prepare(
                prerolls,
                title,
                url,
                img,
                manifestDataSourceFactory
            )
        }
    }

    protected fun setFragment(fragment: Fragment) {
        val transaction = childFragmentManager.beginTransaction()
        // Replacing means at most one description fragment sits in the frame; commit schedules the
        // change instead of running it at once.
        transaction.replace(R.id.video_description_frame, fragment)
        transaction.commit()
    }

    protected fun removeFragment(fragment: Fragment) {
        val transaction = childFragmentManager.beginTransaction()
        // Removes the given fragment only if the child manager holds it; the description frame
        // itself stays visible.
        transaction.remove(fragment)
        transaction.commit()
    }

    protected fun setNavigation(
        @DrawableRes icon: Int,
        function: () -> Unit
    ) {
        toolbar.navigationIcon = context?.getDrawable(icon)
        // Each call replaces the previous navigation listener, so only the last callback set runs.
        toolbar.setNavigationOnClickListener { function() }
    }

    protected fun setLoadingFragment(fragment: LoadingFragment) {
        val transaction = childFragmentManager.beginTransaction()
        transaction.replace(R.id.video_loading_frame, fragment)
        transaction.commit()
    }

    protected fun setTags(ads: String, live: String) {
        video_live_tag.text = live
        video_ads_tag.text = ads
    }

    abstract fun setInsets(reset: Boolean = false)

    private fun showLoading(show: Boolean, isPreroll: Boolean) {
        video_loading_frame.visibility = if (show) View.VISIBLE else View.GONE
        // During prerolls the controller is left alone; for the main video it is hidden while
        // loading shows, so (true, false) shows the loading frame and hides the controller.
        if (!isPreroll) {
            playerView.toggleController(!show)
        }
    }

    override fun onResume() {
        super.onResume()
        // Registering for the sticky headset broadcast delivers the current plug state at once,
        // which the receiver skips.
        activity?.registerReceiver(audioReceiver, IntentFilter(Intent.ACTION_HEADSET_PLUG))
        mediaPlayerViewModel.resume()
        // Phones are locked to landscape while fullscreen and to portrait otherwise each time the
        // screen resumes.
        if (!isTablet) {
            if (isFullScreen) {
                setOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE)
            } else {
                setOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Unregistering here pairs with the registration in onResume, so the receiver is held only
        // while the screen is resumed.
        activity?.unregisterReceiver(audioReceiver)
        receiverRegistered = false
        mediaPlayerViewModel.pause()

    }

    protected fun showCoverImage(
        videoFragment: Fragment,
        coverImage: String,
        @DrawableRes placeholder: Int
    ) {
        // The image load is tied to the given fragment's lifecycle, not this one's.
        Glide.with(videoFragment)
            .asBitmap()
            .transform(CenterCrop())
            .load(coverImage)
            .placeholder(placeholder)
            .into(cast_placeholder)
        cast_placeholder.visibility = View.VISIBLE
    }

    protected fun setTimer(timer: String?) {
        // A null timer hides both the countdown text and its scrim; any non-null text shows both.
        timer_incoming_live.text = timer
        timer_incoming_live.visibility =
            if (timer != null) View.VISIBLE else View.GONE
        incoming_live_scrim.visibility =
            if (timer != null) View.VISIBLE else View.GONE
    }

    abstract fun setBottomBarVisible(visible: Boolean)

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Every configuration change goes through setLayoutMargin, which changes nothing on
        // phones.
        setLayoutMargin(newConfig.orientation)
    }

    private fun setLayoutMargin(orientation: Int) {
        if (isTablet) {
            val resources = context?.resources
            val displayMetrics = resources?.displayMetrics
            // 150 dp converted to pixels for each side margin; at a density of 2.0 that is 300 px
            // per side.
            val width: Int =
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 150f, displayMetrics).toInt()
            val lp = (screen_root.layoutParams as CoordinatorLayout.LayoutParams)
            // Compared against ActivityInfo portrait constants, yet callers pass
            // Configuration.orientation or SCREEN_ORIENTATION_LANDSCAPE; any value not in this
            // list, including that one, falls through to the landscape margins below.
            if (orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT || orientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT || orientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT || orientation == ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT) {
                lp.leftMargin = 0
                lp.rightMargin = 0
            } else {
                // On a tablet in fullscreen the margins are dropped so the player can use the full
                // width.
                if (isFullScreen) {
                    lp.leftMargin = 0
                    lp.rightMargin = 0
                } else {
                    lp.leftMargin = width
                    lp.rightMargin = width

                }
            }
            // The layout params are assigned again and a layout is requested so the changed
            // margins take effect.
            screen_root.layoutParams = lp
            rootView.requestLayout()
        }
    }

    private fun setPlayerFullScreen() {
        // Set first so that the setBottomBarVisible override and any later setLayoutMargin call
        // see the fullscreen state.
        isFullScreen = true
        setBottomBarVisible(false)
        activity?.window?.let {
            it.decorView.systemUiVisibility =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or
                            View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_FULLSCREEN or
                            View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LOW_PROFILE
                else
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                            View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                            View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                            View.SYSTEM_UI_FLAG_LOW_PROFILE
            // Immersive sticky mode hides the status and navigation bars until the user swipes;
            // the window flags then turn off the translucent status bar and make the window
            // fullscreen.
            it.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            it.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            it.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
            )
        }
        // Safe calls are used because the synthetic views can be null when the view is absent.
        video_description_frame?.visibility = View.GONE
        toolbar?.visibility = View.GONE
        val constraintSet = ConstraintSet()
        constraintSet.clone(screen_root)
        // Old constraints are cleared first so only the parent-pinned, centered set applies;
        // RESIZE_MODE_FIT then scales the video to fit inside the whole screen.
        constraintSet.clear(aspectRatioFrameLayout.id)
        constraintSet.centerHorizontally(aspectRatioFrameLayout.id, ConstraintSet.PARENT_ID)
        constraintSet.centerVertically(aspectRatioFrameLayout.id, ConstraintSet.PARENT_ID)
        constraintSet.connect(R.id.aspectRatioFrameLayout, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM, 0)
        constraintSet.connect(R.id.aspectRatioFrameLayout, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, 0)
        constraintSet.connect(R.id.aspectRatioFrameLayout, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START, 0)
        constraintSet.connect(R.id.aspectRatioFrameLayout, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END, 0)
        constraintSet.applyTo(screen_root)
        aspectRatioFrameLayout.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIT
        context?.let {
            exo_fullscreen_icon.setImageDrawable(it.getDrawable(R.drawable.ic_fullscreen_off))
        }
    }

    private fun removePlayerFullScreen() {
        isFullScreen = false
        // Phones pass true to reset the insets; tablets pass false.
        setInsets(!isTablet)
        setBottomBarVisible(true)
        activity?.window?.let {
            it.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                    View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
            it.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        }
        context?.let {
            // The status bar color comes from the arguments, as fullscreen mode replaced the
            // normal window look.
            activity?.window?.statusBarColor =
                ContextCompat.getColor(it, args.statusBarColor)
        }
        exo_fullscreen_icon.setImageDrawable(context?.getDrawable(R.drawable.ic_fullscreen))
        video_description_frame?.visibility = View.VISIBLE
        toolbar?.visibility = View.VISIBLE
        val constraintSet = ConstraintSet()
        constraintSet.clone(screen_root)
        constraintSet.clear(aspectRatioFrameLayout.id)
        // With no bottom constraint the frame's height comes from its width; with
        // RESIZE_MODE_FIXED_WIDTH and 16:9, a 1080 px wide frame is about 608 px tall.
        constraintSet.connect(R.id.aspectRatioFrameLayout, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP, 0)
        constraintSet.connect(R.id.aspectRatioFrameLayout, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START, 0)
        constraintSet.connect(R.id.aspectRatioFrameLayout, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END, 0)
        constraintSet.applyTo(screen_root)
        aspectRatioFrameLayout.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIXED_WIDTH
    }

    override fun onStart() {
        super.onStart()
        // The orientation listener is active only between onStart and onStop.
        orientationListener?.enable()
        // The player released in onStop is built again when the screen comes back with its view.
        if (playerReleased) {
            // On the first start after onViewCreated this flag is false, so the player built there
            // is kept.
            playerReleased = false
            val player = SimpleExoPlayer.Builder(requireContext()).build()
            playerView.setPlayer(player)
            // The view model gets the new player to replace the one it released in onStop.
            mediaPlayerViewModel.rebuild(player)
        }
    }

    override fun onStop() {
        super.onStop()
        // Release happens in onStop; onStart builds a new player when the view is kept.
        orientationListener?.disable()
        // The released player stays attached to the view until onStart, or a new onViewCreated,
        // supplies another one.
        mediaPlayerViewModel.release()
        playerReleased = true
    }

    fun onBackPressed() {
        // Back first leaves fullscreen if it is on; only when not fullscreen does it ask the host
        // to exit, and if the activity is not a BaseMediaPlayer nothing happens.
        if (isTablet) {
            if (isFullScreen) {
                removePlayerFullScreen()
                // Tablets recompute side margins from the current configuration after leaving
                // fullscreen.
                setLayoutMargin(resources.configuration.orientation)
            } else {
                (activity as? BaseMediaPlayer)?.exitMediaPlayer()
            }
        } else {
            if (isFullScreen) {
                removePlayerFullScreen()
                // Phones are forced back to portrait after leaving fullscreen.
                setOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
            } else {
                (activity as? BaseMediaPlayer)?.exitMediaPlayer()
            }
        }

    }

}
