/*
 * Plays the playlist of the Video passed in the launching intent with ExoPlayer and Leanback
 * transport controls, and reports the screen, preroll views, video start, periodic watch time and
 * completion to analytics. onCreate builds the player and adapter, queues the prerolls and videos
 * of the first playlist entry, wires a player listener and a glue callback, then loads index 0.
 * The listener starts a 15-second timer while a non-preroll item plays and disposes it during
 * prerolls, pauses and stops. The inner glue owns the current index, and completion moves it
 * forward until the last item finishes the activity.
 */
package fr.teldezo.cmin.ui.views.player

import android.content.Context
import android.net.Uri
import android.os.Bundle

import androidx.leanback.app.VideoSupportFragment
import androidx.leanback.app.VideoSupportFragmentGlueHost
import androidx.leanback.media.PlaybackGlue
import androidx.leanback.media.PlaybackTransportControlGlue
import androidx.leanback.widget.Action
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.PlaybackControlsRow

import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.ext.leanback.LeanbackPlayerAdapter
import com.google.android.exoplayer2.source.hls.HlsMediaSource
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.util.Util

import fr.teldezo.base.analytics.AnalyticsProvider
import fr.teldezo.base.domain.command.VIDEO_TYPE
import fr.teldezo.base.domain.video.Video
import fr.teldezo.base.domain.video.Videos

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

import org.koin.android.ext.android.inject

class VideoPlayerFragment : VideoSupportFragment() {

    private val analytic: AnalyticsProvider by inject()
    /**
     * Current timer subscription; null until the first startTimer, and a live one is never
     * replaced by the listener, so only one timer runs at a time.
     */
    private var disposable : Disposable? = null
    /** Ticks of the endless duration timer so far; a timer restarted after a pause goes on from here. */
    private var endlessTicks = 0L
    private lateinit var player: SimpleExoPlayer
    private lateinit var video: Video
    private lateinit var playerGlue: CustomMediaPlayerGlue

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val context = context ?: return
        player = SimpleExoPlayer.Builder(context).build()
        // The adapter pushes position updates to the Leanback controls every 16 ms.
        val playerAdapter = LeanbackPlayerAdapter(context, player, 16)

        // The launching intent must carry a parcelable "video"; without it this line throws and
        // the screen never builds.
        video = activity?.intent?.getParcelableExtra("video")!!

        // Endless videos are reported as the tv2424 screen without id, type or title; every other
        // type goes to the player screen.
        if (video.type != VIDEO_TYPE.ENDLESS.value) {
            analytic.screen.player(
                activity, video.id, video.type, video.title
            )
        } else {
            analytic.screen.tv2424(activity)
        }

        // Prerolls of the first playlist entry go first, then its videos, so index 0 is the first
        // preroll when any exist; only the first playlist entry is ever played. Prerolls get the
        // "preroll" type the glue and the analytics check.
        val videoUrl = mutableListOf<Videos>()

        video.playlist?.firstOrNull()?.prerolls?.forEach {
            videoUrl.add(Videos("preroll", it.name, it.logo, it.url))
        }

        video.playlist?.firstOrNull()?.videos?.forEach {
            videoUrl.add(it)
        }

        playerGlue = CustomMediaPlayerGlue(
            videoUrl,
            player,
            context,
            playerAdapter
        )

        playerGlue.host = VideoSupportFragmentGlueHost(this)
        player.addListener(object : Player.EventListener {
            override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
                if (playbackState == Player.STATE_READY && playWhenReady) {
                    if (playerGlue.currentVideo?.type != "preroll") {
                        // Position 0 marks a fresh start, so resuming after a pause does not send
                        // a second videoStart.
                        if (playerGlue.currentPosition == 0L) {
                            analytic.events.videoStart(video.id, video.title, video.type)
                        }
                        // Repeated ready-and-playing events, such as after a seek, leave a running
                        // timer alone so the count is not reset.
                        if (disposable == null || disposable?.isDisposed == true) {
                            startTimer()
                        }
                    } else {
                        // Prerolls are never timed; a preroll view is reported once, at its start.
                        disposable?.dispose()
                        if (playerGlue.currentPosition == 0L) {
                            playerGlue.currentVideo?.let {
                                analytic.events.prerollView(video.id, it.title ?: "", it.type ?: "")
                            }
                        }
                    }
                }

                // Ready but not playing is a pause, so the timer stops; endlessTicks keeps its
                // value for the next timer.
                if (playbackState == Player.STATE_READY && !playWhenReady) {
                    disposable?.dispose()
                }

                super.onPlayerStateChanged(playWhenReady, playbackState)
            }
        })
        playerGlue.addPlayerCallback(object : PlaybackGlue.PlayerCallback() {
            override fun onPreparedStateChanged(glue: PlaybackGlue) {
                if (glue.isPrepared) {
                    // Each item is played as soon as the glue reports it prepared, including items
                    // loaded by next, previous or onComplete.
                    playerGlue.play()
                }
            }

            override fun onPlayCompleted(glue: PlaybackGlue?) {
                // A finished preroll sends no videoComplete; it only advances to the next item.
                if (playerGlue.currentVideo?.type != "preroll") {
                    disposable?.dispose()
                    //si après le preroll, si c'est arrivé a la fin, send videoComplete
                    playerGlue.currentVideo?.let {
                        analytic.events.videoComplete(video.id, it.title ?: video.title, it.type ?: video.type)
                    }
                }

                // Advancing comes after the analytics call, which still reads the finished item as
                // currentVideo.
                if (glue is CustomMediaPlayerGlue) {
                    glue.onComplete()
                }
                super.onPlayCompleted(glue)
            }
        })

        // loadVideo prepares index 0, the first preroll if any, before the glue is asked to play
        // once prepared.
        playerGlue.loadVideo()
        playerGlue.playWhenPrepared()
    }

    private fun startTimer() {
        // Disposing first keeps a direct call from leaving an older interval running.
        disposable?.dispose()
        // The first tick fires at once, then every 15 seconds; for endless videos tick n, counted
        // across pauses, is n * 15 seconds of watching, e.g. tick 4 reports 60.
        disposable = Observable
            .interval(0, 15L, TimeUnit.SECONDS)
            //Be notified on the main thread
            .observeOn(AndroidSchedulers.mainThread())
            //Do the work on the IO thread
            .subscribeOn(Schedulers.io())
            .subscribe {
                if (video.type == VIDEO_TYPE.ENDLESS.value) {
                    // Post-increment: the first tick of the whole session reads 0 and sends
                    // videoStart, later timers carry on from the saved count.
                    val tick = endlessTicks++
                    if (tick == 0L) {
                        analytic.events.videoStart(video.id, video.title, video.type)
                    }
                    analytic.events.video2424Duration(video.id, video.title, video.type, tick * 15)
                } else {
                    // Non-endless videos report the playback position in whole seconds, e.g. 45300
                    // ms reports 45.
                    analytic.events.videoDuration(video.id, video.title, video.type, playerGlue.currentPosition / 1000)
                }
            }
    }

    override fun onStop() {
        disposable?.dispose()
        super.onStop()
    }

    override fun onDestroy() {
        // The player, created in onCreate, is released only here, so it can play again when the
        // screen comes back after a stop.
        player.release()
        super.onDestroy()
    }

    override fun onPause() {
        // Pausing sets play-when-ready to false, which the listener sees as a ready pause and
        // stops the timer; onStop disposes it again.
        playerGlue.pause()
        super.onPause()
    }

    private inner class CustomMediaPlayerGlue(
        private val playlist: List<Videos>,
        private val player: SimpleExoPlayer,
        context: Context?,
        mediaPlayerAdapter: LeanbackPlayerAdapter
    ) : PlaybackTransportControlGlue<LeanbackPlayerAdapter>(context, mediaPlayerAdapter) {

        private val skipPreviousAction = PlaybackControlsRow.SkipPreviousAction(context)
        private val skipNextAction = PlaybackControlsRow.SkipNextAction(context)
        private val fastForwardAction = PlaybackControlsRow.FastForwardAction(context)
        private val rewindAction = PlaybackControlsRow.RewindAction(context)

        /**
         * Null when currentIndex is outside the playlist, for example when the first playlist
         * entry has no prerolls or videos.
         */
        val currentVideo: Videos?
            get() = playlist.getOrNull(currentIndex)

        private var currentIndex = 0

        /**
         * Rewind is placed before the default play/pause action and fast-forward after it.
         */
        override fun onCreatePrimaryActions(primaryActionsAdapter: ArrayObjectAdapter) {
            primaryActionsAdapter.add(rewindAction)
            super.onCreatePrimaryActions(primaryActionsAdapter)
            primaryActionsAdapter.add(fastForwardAction)
        }

        override fun onActionClicked(action: Action) {
            when {
                action == rewindAction -> {
                    // Seeks 3000 ms back or forward from the current position.
                    playerAdapter.seekTo(currentPosition - 3000)
                }
                action == fastForwardAction -> {
                    playerAdapter.seekTo(currentPosition + 3000)
                }
                action == skipNextAction -> {
                    next()
                }
                action == skipPreviousAction -> {
                    previous()
                }

                else -> super.onActionClicked(action)
            }
        }

        override fun next() {
            // Does nothing on the last item or while a preroll is current, so a preroll cannot be
            // skipped this way.
            if (currentIndex < playlist.size - 1) {
                if (playlist.getOrNull(currentIndex)?.type != "preroll") {
                    currentIndex++
                    loadVideo()
                }
            }
        }

        override fun previous() {
            // Stepping back can land on a preroll, which then plays again and is reported as a new
            // preroll view.
            if (currentIndex > 0) {
                currentIndex--
                loadVideo()
            }
        }

        fun onComplete() {
            // Runs after every completed item; past the last index it closes the activity instead
            // of looping.
            if (currentIndex < playlist.size - 1) {
                currentIndex++
                loadVideo()
            } else {
                activity?.finish()
            }
        }

        fun loadVideo() {
            // The item title becomes part of the HTTP user agent; an out-of-range index gives an
            // empty title and an empty URL.
            val userAgent = Util.getUserAgent(context,
                playlist.getOrNull(currentIndex)?.title ?: "")
            val dataSourceFactory = DefaultDataSourceFactory(context, userAgent)
            val mediaSource = HlsMediaSource.Factory(dataSourceFactory)
                .createMediaSource(Uri.parse(playlist.getOrNull(currentIndex)?.url ?: ""))
            // Preparing a new source replaces whatever the player held and starts from position 0,
            // which the listener uses to detect starts.
            player.prepare(mediaSource)

            // If the glue is already prepared, onPreparedStateChanged may not fire again, so
            // playback is started here.
            if (isPrepared) {
                play()
            }
        }

        /**
         * Reads the position straight from the adapter, in milliseconds.
         */
        fun currentPosition(): Long {
            return playerAdapter.currentPosition
        }
    }
}
