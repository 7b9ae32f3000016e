/*
 * Stand-in for LeanbackPlayerAdapter of the ExoPlayer leanback extension
 * (com.google.android.exoplayer2.ext.leanback), written for this project with only the members the
 * app and the leanback glue call: the (context, player, updatePeriodMs) constructor and the
 * androidx.leanback.media.PlayerAdapter members (play, pause, seekTo, isPlaying, isPrepared,
 * getDuration, getCurrentPosition, getBufferedPosition, setProgressUpdatingEnabled,
 * onAttachedToHost, onDetachedFromHost).
 *
 * It hands on to an ExoPlayer 2.14.2 Player. While attached to a glue host it listens to the
 * player and reports to the PlayerAdapter callback: play state, prepared state, buffering,
 * duration, position, video size, completion and errors. When the host is a SurfaceHolderGlueHost
 * (VideoSupportFragmentGlueHost) the player renders into the host's surface, and the adapter counts
 * as prepared only once that surface exists. While progress updating is enabled, position and
 * buffered position are reported every updatePeriodMs.
 */
package com.google.android.exoplayer2.ext.leanback

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.SurfaceHolder
import androidx.leanback.media.PlaybackGlueHost
import androidx.leanback.media.PlayerAdapter
import androidx.leanback.media.SurfaceHolderGlueHost
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.Timeline
import com.google.android.exoplayer2.video.VideoSize

class LeanbackPlayerAdapter(
    private val context: Context,
    private val player: Player,
    private val updatePeriodMs: Int
) : PlayerAdapter() {

    private val handler = Handler(Looper.getMainLooper())
    private val playerListener = PlayerListener()
    private val surfaceCallback = SurfaceCallback()
    private val progressUpdater = object : Runnable {
        override fun run() {
            callback?.let {
                it.onCurrentPositionChanged(this@LeanbackPlayerAdapter)
                it.onBufferedPositionChanged(this@LeanbackPlayerAdapter)
            }
            handler.postDelayed(this, updatePeriodMs.toLong())
        }
    }

    private var surfaceHost: SurfaceHolderGlueHost? = null
    private var hasSurface = false
    private var attached = false

    // Last values reported, so each callback fires on change only.
    private var reportedPrepared = false
    private var reportedBuffering = false
    private var reportedPlaying = false
    private var reportedState = Player.STATE_IDLE

    override fun onAttachedToHost(host: PlaybackGlueHost) {
        if (host is SurfaceHolderGlueHost) {
            surfaceHost = host
            host.setSurfaceHolderCallback(surfaceCallback)
        }
        attached = true
        player.addListener(playerListener)
        reportedPrepared = isPrepared
        reportedPlaying = isPlaying
        reportedState = player.playbackState
        reportedBuffering = reportedState == Player.STATE_BUFFERING
        notifyStateChanged()
    }

    override fun onDetachedFromHost() {
        attached = false
        player.removeListener(playerListener)
        surfaceHost?.setSurfaceHolderCallback(null)
        surfaceHost = null
        if (hasSurface) {
            hasSurface = false
            player.clearVideoSurface()
        }
        setProgressUpdatingEnabled(false)
    }

    override fun setProgressUpdatingEnabled(enabled: Boolean) {
        handler.removeCallbacks(progressUpdater)
        if (enabled && updatePeriodMs > 0) handler.post(progressUpdater)
    }

    override fun isPlaying(): Boolean {
        val state = player.playbackState
        return state != Player.STATE_IDLE && state != Player.STATE_ENDED && player.playWhenReady
    }

    override fun isPrepared(): Boolean =
        player.playbackState != Player.STATE_IDLE && (surfaceHost == null || hasSurface)

    override fun getDuration(): Long {
        val duration = player.duration
        return if (duration == C.TIME_UNSET) -1L else duration
    }

    override fun getCurrentPosition(): Long = player.currentPosition

    override fun getBufferedPosition(): Long = player.bufferedPosition

    override fun play() {
        if (player.playbackState == Player.STATE_ENDED) {
            player.seekToDefaultPosition()
        }
        player.playWhenReady = true
    }

    override fun pause() {
        player.playWhenReady = false
    }

    override fun seekTo(positionInMs: Long) {
        player.seekTo(player.currentWindowIndex, positionInMs.coerceAtLeast(0L))
    }

    /** Compares the player's state with what was last reported and tells the callback. */
    private fun notifyStateChanged() {
        val callback = callback ?: return
        val state = player.playbackState

        val prepared = isPrepared
        if (prepared != reportedPrepared) {
            reportedPrepared = prepared
            callback.onPreparedStateChanged(this)
        }
        val playing = isPlaying
        if (playing != reportedPlaying) {
            reportedPlaying = playing
            callback.onPlayStateChanged(this)
        }
        val buffering = state == Player.STATE_BUFFERING
        if (buffering != reportedBuffering) {
            reportedBuffering = buffering
            callback.onBufferingStateChanged(this, buffering)
        }
        callback.onDurationChanged(this)
        callback.onCurrentPositionChanged(this)
        callback.onBufferedPositionChanged(this)

        val previousState = reportedState
        reportedState = state
        if (state == Player.STATE_ENDED && previousState != Player.STATE_ENDED) {
            callback.onPlayCompleted(this)
        }
    }

    private inner class PlayerListener : Player.Listener {

        override fun onPlaybackStateChanged(state: Int) = notifyStateChanged()

        override fun onPlayWhenReadyChanged(playWhenReady: Boolean, reason: Int) = notifyStateChanged()

        override fun onPlayerError(error: ExoPlaybackException) {
            callback?.onError(
                this@LeanbackPlayerAdapter,
                error.type,
                error.message ?: "Playback error (type ${error.type})"
            )
        }

        override fun onTimelineChanged(timeline: Timeline, reason: Int) {
            callback?.let {
                it.onDurationChanged(this@LeanbackPlayerAdapter)
                it.onCurrentPositionChanged(this@LeanbackPlayerAdapter)
                it.onBufferedPositionChanged(this@LeanbackPlayerAdapter)
            }
        }

        override fun onPositionDiscontinuity(
            oldPosition: Player.PositionInfo,
            newPosition: Player.PositionInfo,
            reason: Int
        ) {
            callback?.let {
                it.onCurrentPositionChanged(this@LeanbackPlayerAdapter)
                it.onBufferedPositionChanged(this@LeanbackPlayerAdapter)
            }
        }

        override fun onVideoSizeChanged(videoSize: VideoSize) {
            // Leanback scales the surface with these; anamorphic pixels widen the picture.
            val width = (videoSize.width * videoSize.pixelWidthHeightRatio).toInt()
            callback?.onVideoSizeChanged(this@LeanbackPlayerAdapter, width, videoSize.height)
        }
    }

    private inner class SurfaceCallback : SurfaceHolder.Callback {

        override fun surfaceCreated(holder: SurfaceHolder) {
            hasSurface = true
            player.setVideoSurface(holder.surface)
            if (attached) notifyStateChanged()
        }

        override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {}

        override fun surfaceDestroyed(holder: SurfaceHolder) {
            hasSurface = false
            player.clearVideoSurface()
            if (attached) notifyStateChanged()
        }
    }
}
