/*
 * Stand-in for CastPlayer of the ExoPlayer cast extension (com.google.android.exoplayer2.ext.cast),
 * written for this project. The app uses it as an ExoPlayer 2.14.2 Player (MediaPlayerViewModel's
 * current player, PlayerControlView.player), so it extends BasePlayer; beyond Player it carries only
 * the members the app calls: CastPlayer(CastContext), setSessionAvailabilityListener,
 * isCastSessionAvailable, loadItems(MediaQueueItem[], startIndex, positionMs, repeatMode),
 * addItems(vararg MediaQueueItem) and getItem(windowIndex).
 *
 * It hands on to play-services-cast-framework: the CastContext's SessionManager reports sessions
 * (SessionManagerListener<CastSession>), and the session's RemoteMediaClient plays the queue. The
 * player's state (playback state, play-when-ready, queue as a Timeline, current window, position,
 * repeat mode) is what the RemoteMediaClient reports; requests still in flight (play/pause, seeks,
 * repeat mode) override the reported values until the receiver answers. Without a session the last
 * known state is kept. Audio, video, text and device-volume members are inert: the receiver renders.
 */
package com.google.android.exoplayer2.ext.cast

import android.os.Looper
import android.view.Surface
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.TextureView
import com.google.android.exoplayer2.BasePlayer
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.MediaMetadata
import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.Timeline
import com.google.android.exoplayer2.audio.AudioAttributes
import com.google.android.exoplayer2.device.DeviceInfo
import com.google.android.exoplayer2.metadata.Metadata
import com.google.android.exoplayer2.source.TrackGroupArray
import com.google.android.exoplayer2.text.Cue
import com.google.android.exoplayer2.trackselection.TrackSelectionArray
import com.google.android.exoplayer2.util.Clock
import com.google.android.exoplayer2.util.ListenerSet
import com.google.android.exoplayer2.util.MimeTypes
import com.google.android.exoplayer2.util.Util
import com.google.android.exoplayer2.video.VideoSize
import com.google.android.gms.cast.MediaInfo
import com.google.android.gms.cast.MediaQueueItem
import com.google.android.gms.cast.MediaStatus
import com.google.android.gms.cast.framework.CastContext
import com.google.android.gms.cast.framework.CastSession
import com.google.android.gms.cast.framework.SessionManager
import com.google.android.gms.cast.framework.SessionManagerListener
import com.google.android.gms.cast.framework.media.RemoteMediaClient
import com.google.android.gms.common.api.PendingResult
import com.google.android.exoplayer2.MediaItem as ExoMediaItem

class CastPlayer(castContext: CastContext) : BasePlayer() {

    private companion object {
        const val PROGRESS_REPORT_PERIOD_MS = 1000L
        val PERMANENT_COMMANDS: Player.Commands = Player.Commands.Builder()
            .addAll(
                Player.COMMAND_PLAY_PAUSE,
                Player.COMMAND_PREPARE_STOP,
                Player.COMMAND_SET_REPEAT_MODE,
                Player.COMMAND_GET_CURRENT_MEDIA_ITEM,
                Player.COMMAND_GET_MEDIA_ITEMS,
                Player.COMMAND_CHANGE_MEDIA_ITEMS
            )
            .build()
    }

    private val sessionManager: SessionManager = castContext.sessionManager
    private val sessionListener = SessionListener()
    private val statusListener = StatusListener()
    private val listeners = ListenerSet<Player.EventListener>(
        Looper.getMainLooper(), Clock.DEFAULT
    ) { listener, flags -> listener.onEvents(this, Player.Events(flags)) }

    private var remoteMediaClient: RemoteMediaClient? = null
    private var sessionAvailabilityListener: SessionAvailabilityListener? = null

    // Last known state; kept when the session goes away.
    private var timeline = CastTimeline.EMPTY
    private var playbackState = Player.STATE_IDLE
    private var playWhenReady = false
    private var repeatMode = Player.REPEAT_MODE_OFF
    private var windowIndex = 0
    private var lastPositionMs = 0L
    private var playerError: ExoPlaybackException? = null

    // Requests sent to the receiver and not answered yet.
    private var pendingPlayWhenReadyRequests = 0
    private var pendingRepeatModeRequests = 0
    private var pendingSeekRequests = 0
    private var pendingSeekWindowIndex = C.INDEX_UNSET
    private var pendingSeekPositionMs = C.TIME_UNSET

    init {
        sessionManager.addSessionManagerListener(sessionListener, CastSession::class.java)
        setRemoteMediaClient(sessionManager.currentCastSession?.remoteMediaClient)
    }

    // region Cast members used by the app

    /** True while a cast session is connected and media can be loaded. */
    val isCastSessionAvailable: Boolean
        get() = remoteMediaClient != null

    /** Told when a cast session becomes available or goes away; null stops the reports. */
    fun setSessionAvailabilityListener(listener: SessionAvailabilityListener?) {
        sessionAvailabilityListener = listener
    }

    /**
     * Replaces the receiver's queue with [items] and starts at [startIndex], [positionMs] (ms,
     * C.TIME_UNSET for the start). [repeatMode] is a Player.REPEAT_MODE_* value. Returns null when
     * no session is available.
     */
    fun loadItems(
        items: Array<MediaQueueItem>,
        startIndex: Int,
        positionMs: Long,
        repeatMode: Int
    ): PendingResult<RemoteMediaClient.MediaChannelResult>? {
        val client = remoteMediaClient ?: return null
        val position = if (positionMs == C.TIME_UNSET) 0L else positionMs
        val before = snapshot()
        this.repeatMode = repeatMode
        playerError = null
        // The receiver's queue is being replaced: the old one no longer describes what will play.
        timeline = CastTimeline.EMPTY
        val result = client.queueLoad(items, startIndex, toCastRepeatMode(repeatMode), position, null)
        trackSeek(result, startIndex, position)
        publish(before, discontinuityReason = Player.DISCONTINUITY_REASON_SEEK)
        return result
    }

    /**
     * Appends [items] to the receiver's queue; when the receiver has no queue yet they are loaded
     * as the queue, from the first item. Returns null when no session is available.
     */
    fun addItems(vararg items: MediaQueueItem): PendingResult<RemoteMediaClient.MediaChannelResult>? {
        val client = remoteMediaClient ?: return null
        if (!hasRemoteQueue(client)) return loadItems(arrayOf(*items), 0, 0L, repeatMode)
        return client.queueInsertItems(arrayOf(*items), MediaQueueItem.INVALID_ITEM_ID, null)
    }

    /** The receiver's queue item shown at [windowIndex] of the current timeline, or null. */
    fun getItem(windowIndex: Int): MediaQueueItem? {
        val status = remoteMediaClient?.mediaStatus ?: return null
        val itemId = timeline.itemIdAt(windowIndex) ?: return null
        return status.getItemById(itemId)
    }

    // endregion

    // region Player

    override fun getApplicationLooper(): Looper = Looper.getMainLooper()

    override fun addListener(listener: Player.EventListener) = listeners.add(listener)

    override fun addListener(listener: Player.Listener) = addListener(listener as Player.EventListener)

    override fun removeListener(listener: Player.EventListener) = listeners.remove(listener)

    override fun removeListener(listener: Player.Listener) =
        removeListener(listener as Player.EventListener)

    override fun setMediaItems(mediaItems: MutableList<ExoMediaItem>, resetPosition: Boolean) {
        if (resetPosition) {
            setMediaItems(mediaItems, 0, 0L)
        } else {
            setMediaItems(mediaItems, currentWindowIndex, currentPosition)
        }
    }

    override fun setMediaItems(
        mediaItems: MutableList<ExoMediaItem>,
        startWindowIndex: Int,
        startPositionMs: Long
    ) {
        if (mediaItems.isEmpty()) return
        val start = if (startWindowIndex == C.INDEX_UNSET) currentWindowIndex else startWindowIndex
        loadItems(
            toQueueItems(mediaItems), start.coerceIn(0, mediaItems.size - 1), startPositionMs, repeatMode
        )
    }

    override fun addMediaItems(index: Int, mediaItems: MutableList<ExoMediaItem>) {
        val client = remoteMediaClient ?: return
        if (mediaItems.isEmpty()) return
        if (!hasRemoteQueue(client)) {
            loadItems(toQueueItems(mediaItems), 0, 0L, repeatMode)
            return
        }
        val insertBefore = timeline.itemIdAt(index) ?: MediaQueueItem.INVALID_ITEM_ID
        client.queueInsertItems(toQueueItems(mediaItems), insertBefore, null)
    }

    override fun moveMediaItems(fromIndex: Int, toIndex: Int, newIndex: Int) {
        val client = remoteMediaClient ?: return
        val count = timeline.windowCount
        if (fromIndex < 0 || fromIndex >= toIndex || toIndex > count || newIndex < 0) return
        val moved = IntArray(toIndex - fromIndex) { timeline.itemIds[fromIndex + it] }
        val target = if (newIndex < fromIndex) newIndex else newIndex + moved.size
        val insertBefore = timeline.itemIdAt(target) ?: MediaQueueItem.INVALID_ITEM_ID
        client.queueReorderItems(moved, insertBefore, null)
    }

    override fun removeMediaItems(fromIndex: Int, toIndex: Int) {
        val client = remoteMediaClient ?: return
        val to = minOf(toIndex, timeline.windowCount)
        if (fromIndex < 0 || fromIndex >= to) return
        client.queueRemoveItems(IntArray(to - fromIndex) { timeline.itemIds[fromIndex + it] }, null)
    }

    override fun getAvailableCommands(): Player.Commands = getAvailableCommands(PERMANENT_COMMANDS)

    /** Nothing to prepare: the receiver loads media itself. */
    override fun prepare() {}

    override fun getPlaybackState(): Int = playbackState

    override fun getPlaybackSuppressionReason(): Int = Player.PLAYBACK_SUPPRESSION_REASON_NONE

    override fun getPlayerError(): ExoPlaybackException? = playerError

    override fun setPlayWhenReady(playWhenReady: Boolean) {
        val before = snapshot()
        this.playWhenReady = playWhenReady
        remoteMediaClient?.let { client ->
            pendingPlayWhenReadyRequests++
            val result = if (playWhenReady) client.play() else client.pause()
            result.setResultCallback {
                pendingPlayWhenReadyRequests--
                if (pendingPlayWhenReadyRequests == 0) updateFromRemote()
            }
        }
        publish(before, playWhenReadyReason = Player.PLAY_WHEN_READY_CHANGE_REASON_USER_REQUEST)
    }

    override fun getPlayWhenReady(): Boolean = playWhenReady

    override fun setRepeatMode(repeatMode: Int) {
        val before = snapshot()
        this.repeatMode = repeatMode
        remoteMediaClient?.takeIf { hasRemoteQueue(it) }?.let { client ->
            pendingRepeatModeRequests++
            client.queueSetRepeatMode(toCastRepeatMode(repeatMode), null).setResultCallback {
                pendingRepeatModeRequests--
                if (pendingRepeatModeRequests == 0) updateFromRemote()
            }
        }
        publish(before)
    }

    override fun getRepeatMode(): Int = repeatMode

    /** Shuffling is not supported. */
    override fun setShuffleModeEnabled(shuffleModeEnabled: Boolean) {}

    override fun getShuffleModeEnabled(): Boolean = false

    override fun isLoading(): Boolean = false

    override fun seekTo(windowIndex: Int, positionMs: Long) {
        if (windowIndex < 0) return
        if (!timeline.isEmpty && windowIndex >= timeline.windowCount) return
        val position = if (positionMs == C.TIME_UNSET) 0L else positionMs
        val before = snapshot()
        val client = remoteMediaClient
        if (client != null && client.mediaStatus != null && !timeline.isEmpty) {
            val result = if (windowIndex == currentWindowIndex) {
                client.seek(position)
            } else {
                client.queueJumpToItem(timeline.itemIds[windowIndex], position, null)
            }
            trackSeek(result, windowIndex, position)
        } else {
            // Nothing playing remotely: only remember where to be.
            if (windowIndex < timeline.windowCount || timeline.isEmpty) this.windowIndex = windowIndex
            lastPositionMs = position
        }
        publish(before, discontinuityReason = Player.DISCONTINUITY_REASON_SEEK, forceDiscontinuity = true)
        listeners.sendEvent(C.INDEX_UNSET) { it.onSeekProcessed() }
    }

    /** Playback speed is left to the receiver. */
    override fun setPlaybackParameters(playbackParameters: PlaybackParameters) {}

    override fun getPlaybackParameters(): PlaybackParameters = PlaybackParameters.DEFAULT

    override fun stop(reset: Boolean) {
        val before = snapshot()
        playbackState = Player.STATE_IDLE
        remoteMediaClient?.stop()
        if (reset) {
            timeline = CastTimeline.EMPTY
            windowIndex = 0
            lastPositionMs = 0L
            pendingSeekWindowIndex = C.INDEX_UNSET
            pendingSeekPositionMs = C.TIME_UNSET
        }
        publish(before)
    }

    /** Stops listening to the cast framework; the cast session itself is left as it is. */
    override fun release() {
        // The library's CastPlayer also ends the current cast session here, with
        // endCurrentSession(false). This stub only detaches its listeners.
        sessionManager.removeSessionManagerListener(sessionListener, CastSession::class.java)
        remoteMediaClient?.let {
            it.unregisterCallback(statusListener)
            it.removeProgressListener(statusListener)
        }
        remoteMediaClient = null
        listeners.release()
    }

    override fun getCurrentTrackGroups(): TrackGroupArray = TrackGroupArray.EMPTY

    override fun getCurrentTrackSelections(): TrackSelectionArray = TrackSelectionArray()

    override fun getCurrentStaticMetadata(): List<Metadata> = emptyList()

    override fun getMediaMetadata(): MediaMetadata = MediaMetadata.EMPTY

    override fun getCurrentTimeline(): Timeline = timeline

    override fun getCurrentPeriodIndex(): Int = currentWindowIndex

    override fun getCurrentWindowIndex(): Int {
        val index = if (pendingSeekWindowIndex != C.INDEX_UNSET) pendingSeekWindowIndex else windowIndex
        // A status from before a queue load may still be showing the old, shorter queue.
        return if (timeline.isEmpty) index else index.coerceIn(0, timeline.windowCount - 1)
    }

    override fun getDuration(): Long = contentDuration

    override fun getCurrentPosition(): Long {
        if (pendingSeekPositionMs != C.TIME_UNSET) return pendingSeekPositionMs
        val client = remoteMediaClient
        if (client != null && client.mediaStatus != null) {
            lastPositionMs = client.approximateStreamPosition
        }
        return lastPositionMs
    }

    override fun getBufferedPosition(): Long = currentPosition

    override fun getTotalBufferedDuration(): Long = 0L

    override fun isPlayingAd(): Boolean = false

    override fun getCurrentAdGroupIndex(): Int = C.INDEX_UNSET

    override fun getCurrentAdIndexInAdGroup(): Int = C.INDEX_UNSET

    override fun getContentPosition(): Long = currentPosition

    override fun getContentBufferedPosition(): Long = bufferedPosition

    override fun getAudioAttributes(): AudioAttributes = AudioAttributes.DEFAULT

    override fun setVolume(audioVolume: Float) {}

    override fun getVolume(): Float = 1f

    override fun clearVideoSurface() {}

    override fun clearVideoSurface(surface: Surface?) {}

    override fun setVideoSurface(surface: Surface?) {}

    override fun setVideoSurfaceHolder(surfaceHolder: SurfaceHolder?) {}

    override fun clearVideoSurfaceHolder(surfaceHolder: SurfaceHolder?) {}

    override fun setVideoSurfaceView(surfaceView: SurfaceView?) {}

    override fun clearVideoSurfaceView(surfaceView: SurfaceView?) {}

    override fun setVideoTextureView(textureView: TextureView?) {}

    override fun clearVideoTextureView(textureView: TextureView?) {}

    override fun getVideoSize(): VideoSize = VideoSize.UNKNOWN

    override fun getCurrentCues(): List<Cue> = emptyList()

    override fun getDeviceInfo(): DeviceInfo = DeviceInfo(DeviceInfo.PLAYBACK_TYPE_REMOTE, 0, 0)

    override fun getDeviceVolume(): Int = 0

    override fun isDeviceMuted(): Boolean = false

    override fun setDeviceVolume(volume: Int) {}

    override fun increaseDeviceVolume() {}

    override fun decreaseDeviceVolume() {}

    override fun setDeviceMuted(muted: Boolean) {}

    // endregion

    // region State tracking

    private fun setRemoteMediaClient(client: RemoteMediaClient?) {
        if (remoteMediaClient === client) return
        remoteMediaClient?.let {
            it.unregisterCallback(statusListener)
            it.removeProgressListener(statusListener)
        }
        remoteMediaClient = client
        pendingPlayWhenReadyRequests = 0
        pendingRepeatModeRequests = 0
        pendingSeekRequests = 0
        pendingSeekWindowIndex = C.INDEX_UNSET
        pendingSeekPositionMs = C.TIME_UNSET
        if (client != null) {
            client.registerCallback(statusListener)
            client.addProgressListener(statusListener, PROGRESS_REPORT_PERIOD_MS)
            updateFromRemote()
            sessionAvailabilityListener?.onCastSessionAvailable()
        } else {
            sessionAvailabilityListener?.onCastSessionUnavailable()
        }
    }

    private fun hasRemoteQueue(client: RemoteMediaClient): Boolean {
        val status = client.mediaStatus ?: return false
        return status.queueItemCount > 0 || status.mediaInfo != null
    }

    /** Remembers an in-flight seek (or load) so the player reports its target until it is done. */
    private fun trackSeek(
        result: PendingResult<RemoteMediaClient.MediaChannelResult>,
        windowIndex: Int,
        positionMs: Long
    ) {
        pendingSeekRequests++
        pendingSeekWindowIndex = windowIndex
        pendingSeekPositionMs = positionMs
        result.setResultCallback {
            pendingSeekRequests--
            if (pendingSeekRequests == 0) {
                pendingSeekWindowIndex = C.INDEX_UNSET
                pendingSeekPositionMs = C.TIME_UNSET
                updateFromRemote()
            }
        }
    }

    /** Reads the RemoteMediaClient's state and tells the listeners what changed. */
    private fun updateFromRemote() {
        val client = remoteMediaClient ?: return
        val before = snapshot()
        val status: MediaStatus? = client.mediaStatus

        timeline = buildTimeline(client, status)

        val remoteState = client.playerState
        if (pendingPlayWhenReadyRequests == 0) {
            when (remoteState) {
                MediaStatus.PLAYER_STATE_PLAYING,
                MediaStatus.PLAYER_STATE_BUFFERING,
                MediaStatus.PLAYER_STATE_LOADING -> playWhenReady = true
                MediaStatus.PLAYER_STATE_PAUSED,
                MediaStatus.PLAYER_STATE_IDLE -> playWhenReady = false
            }
        }
        playbackState = when (remoteState) {
            MediaStatus.PLAYER_STATE_PLAYING, MediaStatus.PLAYER_STATE_PAUSED -> Player.STATE_READY
            MediaStatus.PLAYER_STATE_BUFFERING, MediaStatus.PLAYER_STATE_LOADING -> Player.STATE_BUFFERING
            MediaStatus.PLAYER_STATE_IDLE ->
                if (client.idleReason == MediaStatus.IDLE_REASON_FINISHED) Player.STATE_ENDED
                else Player.STATE_IDLE
            else -> Player.STATE_IDLE
        }
        // This stub turns a receiver that is idle with IDLE_REASON_ERROR into a player error. The
        // library's CastPlayer always returns null from getPlayerError.
        val newError = remoteState == MediaStatus.PLAYER_STATE_IDLE &&
                client.idleReason == MediaStatus.IDLE_REASON_ERROR
        if (newError && playerError == null) {
            playerError = ExoPlaybackException.createForRemote("The cast receiver failed to play the media")
        } else if (!newError && remoteState != MediaStatus.PLAYER_STATE_IDLE) {
            playerError = null
        }

        if (pendingRepeatModeRequests == 0 && status != null) {
            repeatMode = when (status.queueRepeatMode) {
                MediaStatus.REPEAT_MODE_REPEAT_SINGLE -> Player.REPEAT_MODE_ONE
                MediaStatus.REPEAT_MODE_REPEAT_ALL,
                MediaStatus.REPEAT_MODE_REPEAT_ALL_AND_SHUFFLE -> Player.REPEAT_MODE_ALL
                else -> Player.REPEAT_MODE_OFF
            }
        }

        val currentItemId = status?.currentItemId ?: MediaQueueItem.INVALID_ITEM_ID
        val remoteIndex = timeline.indexOfItem(currentItemId)
        windowIndex = when {
            remoteIndex != C.INDEX_UNSET -> remoteIndex
            timeline.isEmpty -> 0
            else -> windowIndex.coerceIn(0, timeline.windowCount - 1)
        }
        if (status != null) lastPositionMs = client.approximateStreamPosition

        val errorBefore = before.error
        publish(before)
        playerError?.let { error ->
            if (error !== errorBefore) listeners.sendEvent(Player.EVENT_PLAYER_ERROR) { it.onPlayerError(error) }
        }
    }

    private fun buildTimeline(client: RemoteMediaClient, status: MediaStatus?): CastTimeline {
        if (status == null) return CastTimeline.EMPTY
        val currentItemId = status.currentItemId
        val items: List<Pair<Int, MediaInfo?>> = status.queueItems.orEmpty()
            .map { it.itemId to it.media }
            .ifEmpty {
                val info = status.mediaInfo
                if (info != null && currentItemId != MediaQueueItem.INVALID_ITEM_ID) {
                    listOf(currentItemId to info)
                } else {
                    emptyList()
                }
            }
        if (items.isEmpty()) return CastTimeline.EMPTY
        val currentDurationMs = client.streamDuration
        return CastTimeline(
            itemIds = IntArray(items.size) { items[it].first },
            durationsUs = LongArray(items.size) { index ->
                val (itemId, info) = items[index]
                val durationMs = if (itemId == currentItemId && currentDurationMs > 0) {
                    currentDurationMs
                } else {
                    info?.streamDuration ?: MediaInfo.UNKNOWN_DURATION
                }
                if (durationMs >= 0) C.msToUs(durationMs) else C.TIME_UNSET
            },
            live = BooleanArray(items.size) { items[it].second?.streamType == MediaInfo.STREAM_TYPE_LIVE },
            contentIds = Array(items.size) { items[it].second?.let { info -> info.contentUrl ?: info.contentId } }
        )
    }

    private data class Snapshot(
        val timeline: CastTimeline,
        val windowIndex: Int,
        val windowUid: Any?,
        val positionMs: Long,
        val playbackState: Int,
        val playWhenReady: Boolean,
        val isPlaying: Boolean,
        val repeatMode: Int,
        val commands: Player.Commands,
        val error: ExoPlaybackException?
    )

    private fun snapshot(): Snapshot {
        val index = currentWindowIndex
        return Snapshot(
            timeline, index, timeline.itemIdAt(index), currentPosition, playbackState, playWhenReady,
            isPlaying, repeatMode, availableCommands, playerError
        )
    }

    private fun positionInfo(snapshot: Snapshot) = Player.PositionInfo(
        snapshot.windowUid, snapshot.windowIndex, snapshot.windowUid, snapshot.windowIndex,
        snapshot.positionMs, snapshot.positionMs, C.INDEX_UNSET, C.INDEX_UNSET
    )

    /** Sends the listeners one event per state field that differs from [before]. */
    private fun publish(
        before: Snapshot,
        playWhenReadyReason: Int = Player.PLAY_WHEN_READY_CHANGE_REASON_REMOTE,
        discontinuityReason: Int = Player.DISCONTINUITY_REASON_AUTO_TRANSITION,
        forceDiscontinuity: Boolean = false
    ) {
        val after = snapshot()
        if (after.timeline != before.timeline) {
            val newTimeline = after.timeline
            listeners.queueEvent(Player.EVENT_TIMELINE_CHANGED) {
                it.onTimelineChanged(newTimeline, Player.TIMELINE_CHANGE_REASON_SOURCE_UPDATE)
            }
        }
        val windowChanged = after.windowIndex != before.windowIndex || after.windowUid != before.windowUid
        if (windowChanged || forceDiscontinuity) {
            val oldPosition = positionInfo(before)
            val newPosition = positionInfo(after)
            listeners.queueEvent(Player.EVENT_POSITION_DISCONTINUITY) {
                it.onPositionDiscontinuity(discontinuityReason)
                it.onPositionDiscontinuity(oldPosition, newPosition, discontinuityReason)
            }
        }
        if (windowChanged) {
            val mediaItem = currentMediaItem
            val reason = if (discontinuityReason == Player.DISCONTINUITY_REASON_SEEK) {
                Player.MEDIA_ITEM_TRANSITION_REASON_SEEK
            } else {
                Player.MEDIA_ITEM_TRANSITION_REASON_AUTO
            }
            listeners.queueEvent(Player.EVENT_MEDIA_ITEM_TRANSITION) { it.onMediaItemTransition(mediaItem, reason) }
        }
        if (after.playWhenReady != before.playWhenReady || after.playbackState != before.playbackState) {
            listeners.queueEvent(C.INDEX_UNSET) {
                it.onPlayerStateChanged(after.playWhenReady, after.playbackState)
            }
        }
        if (after.playbackState != before.playbackState) {
            listeners.queueEvent(Player.EVENT_PLAYBACK_STATE_CHANGED) {
                it.onPlaybackStateChanged(after.playbackState)
            }
        }
        if (after.playWhenReady != before.playWhenReady) {
            listeners.queueEvent(Player.EVENT_PLAY_WHEN_READY_CHANGED) {
                it.onPlayWhenReadyChanged(after.playWhenReady, playWhenReadyReason)
            }
        }
        if (after.isPlaying != before.isPlaying) {
            listeners.queueEvent(Player.EVENT_IS_PLAYING_CHANGED) { it.onIsPlayingChanged(after.isPlaying) }
        }
        if (after.repeatMode != before.repeatMode) {
            listeners.queueEvent(Player.EVENT_REPEAT_MODE_CHANGED) { it.onRepeatModeChanged(after.repeatMode) }
        }
        if (after.commands != before.commands) {
            listeners.queueEvent(Player.EVENT_AVAILABLE_COMMANDS_CHANGED) {
                it.onAvailableCommandsChanged(after.commands)
            }
        }
        listeners.flushEvents()
    }

    // endregion

    private fun toCastRepeatMode(repeatMode: Int): Int = when (repeatMode) {
        Player.REPEAT_MODE_ONE -> MediaStatus.REPEAT_MODE_REPEAT_SINGLE
        Player.REPEAT_MODE_ALL -> MediaStatus.REPEAT_MODE_REPEAT_ALL
        else -> MediaStatus.REPEAT_MODE_REPEAT_OFF
    }

    private fun toQueueItems(mediaItems: List<ExoMediaItem>): Array<MediaQueueItem> =
        mediaItems.map { item ->
            val properties = checkNotNull(item.playbackProperties) { "A MediaItem to cast needs a URI" }
            // Without a mime type this stub infers one from the URI, defaulting to MP4. The
            // library's DefaultMediaItemConverter throws IllegalArgumentException for an item
            // whose mimeType is null.
            val mimeType = properties.mimeType ?: when (Util.inferContentType(properties.uri)) {
                C.TYPE_HLS -> MimeTypes.APPLICATION_M3U8
                C.TYPE_DASH -> MimeTypes.APPLICATION_MPD
                C.TYPE_SS -> MimeTypes.APPLICATION_SS
                else -> MimeTypes.VIDEO_MP4
            }
            val metadata = com.google.android.gms.cast.MediaMetadata()
            item.mediaMetadata.title?.let {
                metadata.putString(com.google.android.gms.cast.MediaMetadata.KEY_TITLE, it.toString())
            }
            val info = MediaInfo.Builder(properties.uri.toString())
                .setStreamType(MediaInfo.STREAM_TYPE_BUFFERED)
                .setContentType(mimeType)
                .setMetadata(metadata)
                .build()
            MediaQueueItem.Builder(info).build()
        }.toTypedArray()

    private inner class SessionListener : SessionManagerListener<CastSession> {
        override fun onSessionStarted(session: CastSession?, sessionId: String?) =
            setRemoteMediaClient(session?.remoteMediaClient)

        override fun onSessionResumed(session: CastSession?, wasSuspended: Boolean) =
            setRemoteMediaClient(session?.remoteMediaClient)

        override fun onSessionEnded(session: CastSession?, error: Int) = setRemoteMediaClient(null)

        override fun onSessionSuspended(session: CastSession?, reason: Int) = setRemoteMediaClient(null)

        override fun onSessionStarting(session: CastSession?) {}

        override fun onSessionStartFailed(session: CastSession?, error: Int) {}

        override fun onSessionEnding(session: CastSession?) {}

        override fun onSessionResuming(session: CastSession?, sessionId: String?) {}

        override fun onSessionResumeFailed(session: CastSession?, error: Int) {}
    }

    private inner class StatusListener : RemoteMediaClient.Callback(), RemoteMediaClient.ProgressListener {
        override fun onStatusUpdated() = updateFromRemote()

        override fun onQueueStatusUpdated() = updateFromRemote()

        override fun onMetadataUpdated() = updateFromRemote()

        override fun onProgressUpdated(progressMs: Long, durationMs: Long) {
            if (pendingSeekRequests == 0) lastPositionMs = progressMs
        }
    }

    /** The receiver's queue: one window (and one period) per queue item, keyed by item id. */
    private class CastTimeline(
        val itemIds: IntArray,
        private val durationsUs: LongArray,
        private val live: BooleanArray,
        private val contentIds: Array<String?>
    ) : Timeline() {

        companion object {
            val EMPTY = CastTimeline(IntArray(0), LongArray(0), BooleanArray(0), emptyArray())
        }

        fun itemIdAt(index: Int): Int? = itemIds.getOrNull(index)

        fun indexOfItem(itemId: Int): Int = itemIds.indexOf(itemId).let { if (it < 0) C.INDEX_UNSET else it }

        override fun getWindowCount(): Int = itemIds.size

        override fun getWindow(windowIndex: Int, window: Window, defaultPositionProjectionUs: Long): Window {
            val mediaItem = ExoMediaItem.Builder()
                .setMediaId(itemIds[windowIndex].toString())
                .setUri(contentIds[windowIndex])
                .build()
            val durationUs = durationsUs[windowIndex]
            return window.set(
                itemIds[windowIndex],
                mediaItem,
                null,
                C.TIME_UNSET,
                C.TIME_UNSET,
                C.TIME_UNSET,
                durationUs != C.TIME_UNSET && !live[windowIndex],
                live[windowIndex],
                if (live[windowIndex]) mediaItem.liveConfiguration else null,
                0L,
                durationUs,
                windowIndex,
                windowIndex,
                0L
            )
        }

        override fun getPeriodCount(): Int = itemIds.size

        override fun getPeriod(periodIndex: Int, period: Period, setIds: Boolean): Period {
            val itemId = if (setIds) itemIds[periodIndex] else null
            return period.set(itemId, itemId, periodIndex, durationsUs[periodIndex], 0L)
        }

        override fun getIndexOfPeriod(uid: Any): Int = if (uid is Int) indexOfItem(uid) else C.INDEX_UNSET

        override fun getUidOfPeriod(periodIndex: Int): Any = itemIds[periodIndex]

        override fun equals(other: Any?): Boolean =
            other is CastTimeline &&
                    itemIds.contentEquals(other.itemIds) &&
                    durationsUs.contentEquals(other.durationsUs) &&
                    live.contentEquals(other.live) &&
                    contentIds.contentEquals(other.contentIds)

        override fun hashCode(): Int {
            var result = itemIds.contentHashCode()
            result = 31 * result + durationsUs.contentHashCode()
            result = 31 * result + live.contentHashCode()
            result = 31 * result + contentIds.contentHashCode()
            return result
        }
    }
}
