/*
 * Shows a media player for one of three sources and reports its playback analytics: a video passed
 * in the arguments, a video fetched by id, or the live channel when neither is given.
 * onViewCreated picks the source. The view model's success states and the direct path both end in
 * prepareVideo. prepareVideo either shows a cover image with a countdown or waiting text, or hands
 * the first playlist entry and its valid prerolls to the player. Player state changes start and
 * stop a 15-second RxJava interval that sends start and duration events, and flags keep start
 * events from repeating. The two getInstance builders fill the argument bundle from an intent or
 * from a video.
 */
package fr.teldezo.cminchartres.views.video

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.webkit.URLUtil

import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat

import fr.teldezo.base.domain.BaseState
import fr.teldezo.base.domain.command.STATUS
import fr.teldezo.base.domain.command.VIDEO_TYPE
import fr.teldezo.base.domain.video.Prerolls
import fr.teldezo.base.domain.video.Video
import fr.teldezo.base.utils.ext.toDiffTime
import fr.teldezo.base.utils.ext.toEventLocalDateTime
import fr.teldezo.base.view.BaseActivity
import fr.teldezo.base.view.interstitial.ScreenCountActivity
import fr.teldezo.base.view.update.UpdateActivity
import fr.teldezo.cminchartres.R
import fr.teldezo.cminchartres.utils.removeAd
import fr.teldezo.cminchartres.views.video.loading.PlayerLoadingFragment
import fr.teldezo.extensions.getString
import fr.teldezo.mediaplayer.MediaPlayerFragmentEmbedder
import fr.teldezo.mediaplayer.MediaTypeState
import fr.teldezo.mediaplayer.PlayerState
import fr.teldezo.mediaplayer.data.PrerollSkipInfo
import fr.teldezo.mediaplayer.data.VideoType

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.context.loadKoinModules
import org.threeten.bp.Duration
import org.threeten.bp.LocalDateTime
import org.threeten.bp.temporal.ChronoUnit

import java.util.ArrayList
import java.util.concurrent.TimeUnit

class VideoFragment : MediaPlayerFragmentEmbedder() {
    /**
     * Handle of the 15-second analytics interval; startTimer replaces it, and it is disposed on
     * pause, on destroy and whenever the player stops playing.
     */
    private var disposable: Disposable? = null
    /**
     * Handle of the one-second countdown shown before a scheduled video; it is disposed once the
     * event time has passed or on destroy.
     */
    private var disposableIncoming: Disposable? = null
    private val tvViewModel: TvViewModel by viewModel()
    /**
     * Video set by prepareVideo; startTimer prefers it over args.video because a video fetched by
     * id, or the live channel, is only known here.
     */
    private var video: Video? = null
    /**
     * True once videoStart was sent for the current item; PlayerNext and PlayerEnded reset it so
     * the next item gets its own start event.
     */
    private var playEventAlreadySent = false
    /**
     * Once true, the fallback branch of the preroll handling no longer sends prerollView; nothing
     * in this class resets it.
     */
    private var prerollPlayAlreadySent = false
    /**
     * Seconds of live or endless playback counted by startTimer in 15-second steps; prepareVideo
     * resets it to zero.
     */
    private var currentLiveTime = 0L
    /**
     * Lazy, so the bundle is only read on first use; arguments!! throws if the fragment was
     * created without arguments.
     */
    private val args: VideoActivityArgs by lazy {
        VideoActivityArgs.deserializeFrom(
            arguments!!
        )
    }

    override fun setBottomBarVisible(visible: Boolean) {
        (activity as? BaseActivity)?.setBottomBarVisible(visible)
    }

    /**
     * Reached both from notUpToDateState and from a NotUpToDate state while a video or the live
     * channel is being loaded.
     */
    private fun goToUpdate() {
        requireContext().let {
            val intent = UpdateActivity.newInstance(it)
            startActivity(intent)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The viewModel delegate resolves lazily, so the module must be loaded before tvViewModel
        // is first read a few lines below.
        loadKoinModules(listOf(tvModule))

        (activity as? ScreenCountActivity)?.increment()

        context?.let {
            activity?.window?.statusBarColor = ContextCompat.getColor(it, R.color.toolbar_color)
        }
        setTitle("")

        tvViewModel.notUpToDateState.observe(viewLifecycleOwner) {
            goToUpdate()
        }

        // With a video in the arguments the view model is not queried at all and the state
        // observer is never registered.
        args.video.let { currentVideo ->
            if (currentVideo == null) {
                tvViewModel.analytic.screen.tv2424(activity)
                tvViewModel.state.observe(viewLifecycleOwner) {
                    when (it) {
                        is BaseState.NotUpToDate -> goToUpdate()
                        is BaseState.ClientError -> displayDialogError()
                        is BaseState.VideoByIdSuccess -> prepareVideo(video = it.video, isLive = false)
                        is BaseState.TVSuccess -> prepareVideo(video = it.video, isLive = true)
                        else -> {
                            // NOP
                        }
                    }
                }
                // Both a null id and -1, the value getInstance stores when no id is given, lead to
                // the live channel request.
                if (args.video_id == null || args.video_id == -1) {
                    tvViewModel.getTV()
                } else {
                    tvViewModel.getVideoById(args.video_id!!)
                }
            } else {
                // A video from the arguments is always treated as not live, whatever its type.
                prepareVideo(currentVideo, false)
            }
        }


        activity?.let {
            if (it is VideoActivity) {
                setNavigation(icon = R.drawable.ic_arrow_back) {
                    it.finish()
                }
            }
        }
        setToolbarColor(R.color.toolbar_color)
        setLoadingFragment(PlayerLoadingFragment())
        // Both ad tags are resolved from string keys through the extension getString.
        setTags(getString(requireContext(), "ads_tag"), getString(requireContext(), "ads_live"))

        // Goes through the setInsets override below, which also sets the toolbar title.
        this.setInsets()
        // Analytics here only follow the video passed in the arguments
        mediaPlayerViewModel.getMediaPlayerState().observe(viewLifecycleOwner) { state ->
            when (state) {
                is MediaTypeState.VideoState -> {
                    when (val playerState = state.state) {
                        is PlayerState.PlayerReady -> {
                            // Starts the timer only while no start event has been sent; a pause
                            // disposes it, so no duration events go out while paused.
                            if (playerState.isPlaying && !playEventAlreadySent) {
                                startTimer()
                            } else if (!playerState.isPlaying) disposable?.dispose()
                        }
                        is PlayerState.PlayerNext -> {
                            // Restarting after the flag reset makes the new item's first tick send
                            // videoStart instead of a duration.
                            disposable?.dispose()
                            playEventAlreadySent = false
                            startTimer()
                        }
                        is PlayerState.PlayerError -> {
                            disposable?.dispose()
                        }
                        is PlayerState.PlayerBuffering, is PlayerState.PlayerIdle -> {
                            disposable?.dispose()
                        }
                        PlayerState.PlayerEnded -> {
                            disposable?.dispose()
                            playEventAlreadySent = false
                            args.video?.let { video ->
                                this.tvViewModel.analytic.events.videoComplete(
                                    video.id.removeAd(), video.title, video.type
                                )
                            }
                            // Called even when no video was given in the arguments and no
                            // completion event was sent.
                            mediaPlayerViewModel.onPlayerEnded()
                        }
                        else -> {
                            // NOP
                        }
                    }
                }
                is MediaTypeState.PrerollState -> {
                    when (val playerState = state.state) {
                        is PlayerState.PlayerNext -> {
                            // The if only guards the assignment; prerollView below runs on every
                            // PlayerNext, so each preroll that follows another is reported.
                            if (!prerollPlayAlreadySent)
                                prerollPlayAlreadySent = true
                            args.video?.let { video ->
                                this.tvViewModel.analytic.events.prerollView(
                                    video.id.removeAd(),
                                    state.preroll?.name ?: video.title,
                                    video.type
                                )
                            }
                        }
                        is PlayerState.PlayerEnded -> {
                            // NOP
                        }
                        else -> {
                            // Any other preroll state except PlayerEnded reports prerollView only
                            // the first time it is seen.
                            if (!prerollPlayAlreadySent) {
                                prerollPlayAlreadySent = true
                                args.video?.let { video ->
                                    this.tvViewModel.analytic.events.prerollView(
                                        video.id.removeAd(),
                                        state.preroll?.name ?: video.title,
                                        video.type
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Drops prerolls whose url fails URLUtil.isValidUrl and maps the rest to unskippable player
     * prerolls; a null list gives an empty one.
     */
    private fun preparePrerolls(prerolls: List<Prerolls>?) =
        prerolls?.filter { URLUtil.isValidUrl(it.url) }?.map { preroll ->
            VideoType.Preroll(preroll.url.orEmpty(), PrerollSkipInfo.Unskippable, preroll.name.orEmpty())
        } ?: emptyList()


    /**
     * The interval emits 0 at once and then one tick every 15 seconds. For an ordinary video, tick
     * 0 sends videoStart if none was sent, and every later tick sends videoDuration with the
     * player's current time. With no video, or a video of type "endless", the live counter is used
     * instead.
     */
    private fun startTimer() {
        // Disposing first keeps a single interval running, so events are not doubled.
        disposable?.dispose()
        disposable = Observable.interval(0, 15, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe {
                (video ?: args.video).let { video ->
                    if (video != null && video.type != "endless") {
                        if (it == 0L && !playEventAlreadySent) {
                            playEventAlreadySent = true
                            this.tvViewModel.analytic.events.videoStart(
                                video.id.removeAd(), video.title, video.type
                            )
                        } else {
                            this.tvViewModel.analytic.events.videoDuration(
                                video.id.removeAd(), video.title, video.type,
                                mediaPlayerViewModel.currentTime()
                            )
                        }
                    } else {
                        // Tick 0 adds nothing and later ticks add 15, so ticks 0, 1 and 2 give 0,
                        // 15 and 30. The total survives restarts: if it stands at 30, a restart's
                        // tick 0 reports a duration of 30 rather than a start.
                        currentLiveTime += if (it == 0L) 0L else 15L
                        if (currentLiveTime == 0L && !playEventAlreadySent) {
                            playEventAlreadySent = true
                            this.tvViewModel.analytic.events.videoStart(
                                video?.id?.let { it.removeAd() } ?: "tv-24-24",
                                video?.title ?: "tv-24-24", video?.type ?: "tv-24-24"
                            )
                        } else {
                            this.tvViewModel.analytic.events.video2424Duration(
                                video?.id?.let { it.removeAd() } ?: "tv-24-24",
                                video?.title ?: "tv-24-24", video?.type
                                    ?: "tv-24-24", currentLiveTime
                            )
                        }
                    }
                }
            }
    }

    /**
     * Dismissing the dialog in any way finishes the activity; without a context nothing is shown.
     */
    private fun displayDialogError() {
        context?.let {
            AlertDialog.Builder(it)
                .setTitle(getString(it, "unavailable_content_title"))
                .setMessage(getString(it, "unavailable_content_body"))
                .setPositiveButton(android.R.string.ok, null)
                .setOnDismissListener { activity?.finish() }
                .show()
        }
    }

    private fun prepareVideo(video: Video, isLive: Boolean) {
        this.video = video
        // Resetting here makes the live counter start over for each newly prepared video.
        currentLiveTime = 0L
        // Endless streams send no player screen event.
        if (video.type != VIDEO_TYPE.ENDLESS.value) {
            tvViewModel.analytic.screen.player(
                activity,
                video.id.removeAd(), video.type, video.title
            )
        }
        val currentDate = LocalDateTime.now()
        val videoDate = video.eventDate.toEventLocalDateTime()
        // Positive while the event is ahead: an event at 20:00 checked at 19:59 gives 60000.
        val delay = ChronoUnit.MILLIS.between(currentDate, videoDate)
        // The cover is shown instead of playing when a live video is not running, or when any
        // other video is dated in the future.
        if ((video.type == VIDEO_TYPE.LIVE.value && video.status != STATUS.RUNNING.value) ||
            (video.type != VIDEO_TYPE.LIVE.value && delay > 0)
        ) {
            showCoverImage(
                this, video.coverImage, R.drawable.ic_placeholder_actualite_detail
            )
            // Reached for a live video that is not running although its date has passed, so the
            // pending text is shown.
            if (delay <= 0) {
                setTimer(
                    if (video.type == VIDEO_TYPE.LIVE.value) getString(
                        requireContext(), "video_pending"
                    ) else null
                )
            } else {
                // An event less than 10 days ahead gets a ticking countdown; one at 3 days ticks,
                // while one at 12 days gets a single static text.
                val diffTime = Duration.ofDays(10).toMillis()
                if (delay < diffTime) {
                    // Each tick recomputes the delay from the clock rather than counting down, so
                    // skipped or late ticks do not make the shown time drift.
                    disposableIncoming = Observable.interval(0, 1, TimeUnit.SECONDS)
                        .startWith(0L)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .subscribe {
                            val secondDelay = ChronoUnit.MILLIS.between(
                                LocalDateTime.now(),
                                video.eventDate.toEventLocalDateTime()
                            )
                            // The countdown stops once the event time passes, and the last text
                            // set stays on screen.
                            if (secondDelay < 0) {
                                disposableIncoming?.dispose()
                            } else {
                                setTimer(secondDelay.toDiffTime(requireContext()))
                            }
                        }
                } else {
                    setTimer(delay.toDiffTime(requireContext()))
                }
            }
        } else {
            // Plays the first video of the first playlist entry; the url is null when the playlist
            // or its videos are empty.
            prepare(
                prerolls = preparePrerolls(video.playlist?.firstOrNull()?.prerolls),
                title = video.title,
                url = video.playlist?.firstOrNull()?.videos?.firstOrNull()?.url,
                img = video.coverImage,
                placeHolder = R.drawable.ic_placeholder_actualite_detail
            )
        }
        // Added in both branches, so the information panel shows even while the cover and
        // countdown are displayed.
        setFragment(VideoInformationFragment.newInstance(video, isLive))
    }

    /**
     * reset set to true zeroes the toolbar margins; otherwise they take the activity's system
     * window insets.
     */
    override fun setInsets(reset: Boolean) {
        if (activity is BaseActivity) {
            // The "yourtv" title is shown only when neither a video nor a video id (null or the -1
            // sentinel) was given, which is the live channel case.
            layoutToolbar.title = if (args.video == null && (args.video_id == null || args.video_id == -1)) getString(
                requireContext(),
                "yourtv"
            ) else ""
            val params = layoutToolbar.layoutParams as ViewGroup.MarginLayoutParams
            params.topMargin = if (!reset) (activity as BaseActivity).systemWindowInsetTop else 0
            params.leftMargin = if (!reset) (activity as BaseActivity).systemWindowInsetLeft else 0
            params.rightMargin = if (!reset) (activity as BaseActivity).systemWindowInsetRight else 0
            layoutToolbar.layoutParams = params
        }
    }

    /**
     * Only the analytics timer stops here; the countdown keeps running until onDestroy.
     */
    override fun onPause() {
        disposable?.dispose()
        super.onPause()
    }

    override fun onDestroy() {
        disposable?.dispose()
        disposableIncoming?.dispose()
        super.onDestroy()
    }

    companion object {

        /**
         * Copies the intent extras: missing prerolls become an empty list, a missing videoID
         * becomes -1 and cast defaults to false.
         */
        fun getInstance(intent: Intent): VideoFragment {
            val videoFragment = VideoFragment()
            val args = Bundle().apply {
                putParcelableArrayList(
                    "prerolls", ArrayList(
                        intent.getParcelableArrayListExtra<VideoType.Preroll>(
                            "prerolls"
                        )
                            ?: listOf<VideoType.Preroll>()
                    )
                )
                putInt("placeholder", R.drawable.ic_cast)
                putParcelable("video", intent.getParcelableExtra("video"))
                putInt("statusBarColor", R.color.background_color)
                putInt("statusBarColor", R.color.background_color)
                putBoolean("isCastEnabled", intent.getBooleanExtra("isCastEnabled", false))
                putInt("videoID", intent.getIntExtra("videoID", -1))
            }
            videoFragment.arguments = args
            return videoFragment
        }

        /**
         * Prerolls are filtered and mapped as in preparePrerolls. Cast is enabled only when
         * requested and the video status is RUNNING, so a live that has not started gets false.
         */
        fun getInstance(
            video: Video?,
            isCastEnabled: Boolean,
            videoID: Int? = null
        ): VideoFragment {
            val videoFragment = VideoFragment()
            val args = Bundle().apply {
                val prerolls = video?.playlist?.firstOrNull()?.prerolls
                this.putParcelableArrayList("prerolls", ArrayList(prerolls.orEmpty()
                        .filter { preroll ->
                            URLUtil.isValidUrl(preroll.url)
                        }
                        .map { preroll ->
                            VideoType.Preroll(preroll.url.orEmpty(), PrerollSkipInfo.Unskippable, preroll.name.orEmpty())
                        }))
                putInt("placeholder", R.drawable.ic_cast)
                putParcelable("video", video)
                putInt("statusBarColor", R.color.background_color)
                putInt("statusBarColor", R.color.background_color)
                putBoolean(
                    "isCastEnabled",
                    isCastEnabled && video?.status == STATUS.RUNNING.value
                )
                // A null id is stored as -1, which onViewCreated treats the same as no id.
                putInt("videoID", videoID ?: -1)
            }
            videoFragment.arguments = args
            return videoFragment
        }
    }
}
