/*
 * Plays a video with optional prerolls on a local ExoPlayer or, while a cast session is available,
 * on a CastPlayer, and reports loading and media states to the UI through LiveData. prepare()
 * appends the prerolls and then the main video to two lists kept in the same order: an HLS
 * playlist for the local player, where each preroll is its source's tag, and a MediaItem queue for
 * the cast device, where the preroll is the attachment. Player callbacks read the current window's
 * tag to tell prerolls from the main video before posting states. A countdown stream fed from a
 * subject shows how many seconds remain before a skippable preroll may be skipped. Session
 * callbacks carry the window index and position across when playback moves between the two
 * players.
 */
package fr.teldezo.mediaplayer

import android.net.Uri

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.Timeline
import com.google.android.exoplayer2.audio.AudioAttributes
import com.google.android.exoplayer2.ext.cast.CastPlayer
import com.google.android.exoplayer2.ext.cast.MediaItem
import com.google.android.exoplayer2.ext.cast.SessionAvailabilityListener
import com.google.android.exoplayer2.source.ConcatenatingMediaSource
import com.google.android.exoplayer2.source.hls.HlsMediaSource
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory
import com.google.android.exoplayer2.upstream.HttpDataSource
import com.google.android.exoplayer2.video.VideoListener
import com.google.android.gms.cast.MediaInfo
import com.google.android.gms.cast.MediaMetadata
import com.google.android.gms.cast.MediaQueueItem
import com.google.android.gms.cast.framework.CastContext
import com.google.android.gms.cast.framework.CastSession
import com.google.android.gms.common.images.WebImage

import fr.teldezo.mediaplayer.data.PrerollSkipInfo
import fr.teldezo.mediaplayer.data.VideoType

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.observers.DisposableObserver
import io.reactivex.subjects.PublishSubject

import java.util.concurrent.TimeUnit

/**
 * Listens to the active player, to the local player's video events and to cast session changes
 * itself; rebuild() can replace the constructor's simplePlayer later.
 */
class MediaPlayerViewModel constructor(
    val prerolls: List<VideoType.Preroll>,
    private val castContext: CastContext?,
    private var simplePlayer: SimpleExoPlayer,
    private val castPlayer: CastPlayer?
) : ViewModel(), Player.EventListener, VideoListener, SessionAvailabilityListener {

    /**
     * Window i holds the same media as mediaQueue[i], because addPreroll() and prepare() append to
     * both in the same order; preroll sources carry their Preroll as tag, and the main video has
     * none set.
     */
    private val playlist: ConcatenatingMediaSource = ConcatenatingMediaSource()
    /**
     * Carries a preroll with its playing flag into the countdown built in init; each push restarts
     * or stops that countdown.
     */
    private val prerollPlayState: PublishSubject<Pair<VideoType.Preroll, Boolean>> =
        PublishSubject.create()

    /**
     * Receives this listener and the play, pause and seek calls; it is set only to simplePlayer,
     * castPlayer or the player passed to rebuild().
     */
    private var currentPlayer: Player = simplePlayer
    /**
     * Cast-side copy of the playlist, turned into MediaQueueItems whenever the cast player is
     * loaded.
     */
    private val mediaQueue = arrayListOf<MediaItem>()
    /**
     * Shared builder; each use starts with clear() so fields of the previous item do not carry
     * into the next.
     */
    private val mediaItemBuilder = MediaItem.Builder()
    private val mutableMediaPlayerState = MutableLiveData<MediaTypeState>()
    private val compositeDisposable = CompositeDisposable()
    /**
     * First value is whether the player is buffering, second whether the current window is a
     * preroll.
     */
    private val mutableLoadingState = MutableLiveData<Pair<Boolean, Boolean>>()
    /**
     * Read once at construction, so isCastingMedia() only looks at this session's remote client.
     */
    private val castSession: CastSession? = castContext?.sessionManager?.currentCastSession

    init {
        val audioAttributes = AudioAttributes.Builder()
            .setUsage(C.USAGE_MEDIA)
            .setContentType(C.CONTENT_TYPE_MOVIE)
            .build()
        // Passing true with the attributes lets the local player handle audio focus itself.
        with(simplePlayer) {
            addVideoListener(this@MediaPlayerViewModel)
            setAudioAttributes(audioAttributes, true)
        }

        castPlayer?.let {
            it.setSessionAvailabilityListener(this)
        }

        currentPlayer.addListener(this)

        // Nothing plays until playWhenReady is set, for example by onPlayClicked() or resume().
        simplePlayer.playWhenReady = false

//    Init the Observable who will check the preroll, emit count and preroll playing state
        val autoSkipDisposer =
            prerollPlayState.filter { it.first.skipInfo is PrerollSkipInfo.Skippable }
                .switchMap { (preroll, isPlaying) ->
                    val countDuration = (preroll.skipInfo as PrerollSkipInfo.Skippable).timer
                    // Remaining seconds are the skip delay minus whole seconds already played,
                    // never below zero: timer 5 at 2300 ms gives 5 - 2 = 3, and at 7000 ms gives
                    // 0.
                    val playBackPos = currentPlayer.currentPosition
                    val timer = (countDuration - playBackPos / 1000).let {
                        if (it < 0) 0 else it
                    }
                    // interval(0, ...) already emits 0 at once, and startWith adds another 0, so
                    // the first remaining value is emitted twice. Ticks come on the main thread,
                    // like the player's events and the other pushes. takeWhile on the captured
                    // isPlaying flag ends the stream immediately for a paused emission, and
                    // switchMap drops any earlier countdown whenever a new state arrives.
                    Observable.interval(0, 1, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                        .startWith(0L)
                        .takeWhile { isPlaying }
                        .takeWhile { it <= timer.toInt() }
                        .map {
                            // With a remaining time of 3, the values 0, 0, 1, 2, 3 become counts
                            // 3, 3, 2, 1, 0; each goes out in a copy of the preroll.
                            val newValue = timer.toInt() - it.toInt()
                            preroll.run {
                                copy(skipInfo = (preroll.skipInfo as PrerollSkipInfo.Skippable).copy(newValue))
                            }
                        }
                }.subscribeWith(TimerDisposable())
        // Held in compositeDisposable so that onCleared() ends the countdown.
        launch(autoSkipDisposer)
    }

    /**
     * False when there is no cast player.
     */
    private fun isCasting(): Boolean = castPlayer?.isCastSessionAvailable ?: false
    fun getLoadingState(): LiveData<Pair<Boolean, Boolean>> = mutableLoadingState
    fun getMediaPlayerState(): LiveData<MediaTypeState> = mutableMediaPlayerState

    /**
     * True when the remote client of the session captured at construction has a current item.
     */
    private fun isCastingMedia(): Boolean = castSession?.remoteMediaClient?.currentItem != null

    override fun onCastSessionAvailable() {
        setCastPlayer()
    }

    private fun setCastPlayer() {
        // Read while the local player is still current, so the tag comes from the local playlist.
        val currentMediaTag = getTag(currentPlayer)
        castPlayer?.also { castPlayer ->
//            Stop exoPlayer
            val currentItemIndex = simplePlayer.currentWindowIndex
            val currentPos = simplePlayer.currentPosition
            currentPlayer.stop(true)
            simplePlayer.removeListener(this)
            currentPlayer = castPlayer
            currentPlayer.playWhenReady = true
            currentPlayer.addListener(this)
            // If the local player had no window, there is nothing to resume and the cast queue is
            // left as it is.
            if (currentItemIndex != C.INDEX_UNSET) {
                setCurrentItem(currentItemIndex, currentPos, true)
            }
            // Posts an idle state flagged as casting, as a preroll state when the window being
            // left was a preroll.
            mutableMediaPlayerState.postValue(
                when (currentMediaTag) {
                    is VideoType.Preroll -> MediaTypeState.PrerollState(
                        PlayerState.PlayerIdle,
                        currentMediaTag,
                        true
                    )
                    else -> MediaTypeState.VideoState(PlayerState.PlayerIdle, true)
                }
            )
        }
    }

    private fun getCurrentVideoState(): Triple<Int, Long, Boolean> {
        // An ended player yields INDEX_UNSET, so callers skip restoring a position.
        return if (currentPlayer.playbackState != Player.STATE_ENDED) {
            Triple(
                currentPlayer.currentWindowIndex,
                currentPlayer.currentPosition,
                currentPlayer.playWhenReady
            )
        } else {
            Triple(C.INDEX_UNSET, 0L, false)
        }
    }

    private fun setCurrentItem(itemIndex: Int, position: Long, playWhenReady: Boolean) {
        // itemIndex must be a valid mediaQueue index, since mediaQueue[itemIndex] is read
        // directly.
        if (currentPlayer is CastPlayer) {
            val currentMediaItem = castPlayer?.getItem(castPlayer.currentWindowIndex)
            // If the cast device's current item matches this URI, a seek is enough; otherwise the
            // whole queue is loaded from itemIndex and position with repeat off, and an empty
            // queue loads nothing.
            if (currentMediaItem != null && currentMediaItem.media.entity == mediaQueue[itemIndex].media.uri.toString()) {
                currentPlayer.seekTo(itemIndex, position)
                currentPlayer.playWhenReady = playWhenReady
            } else if (mediaQueue.isNotEmpty()) {
                castPlayer?.loadItems(buildMediaQueueItemList(mediaQueue), itemIndex, position, Player.REPEAT_MODE_OFF)
            }
        } else {
            currentPlayer.seekTo(itemIndex, position)
            currentPlayer.playWhenReady = playWhenReady
        }
    }

    override fun onCastSessionUnavailable() {
        // State is read from the cast player before it is stopped and left.
        val (item, position, playWhenReady) = getCurrentVideoState()
        currentPlayer.stop()
        castPlayer?.removeListener(this)
        currentPlayer = simplePlayer
        // The local player is prepared with the full playlist; when a window is restored,
        // setCurrentItem then replaces playWhenReady true with the value the cast player had.
        simplePlayer.prepare(playlist)
        simplePlayer.playWhenReady = true
        currentPlayer.addListener(this)
        if (item != C.INDEX_UNSET) {
            setCurrentItem(item, position, playWhenReady)
        }
    }

    private fun launch(disposable: Disposable) {
        compositeDisposable.add(disposable)
    }

    override fun onCleared() {
        // Only the countdown subscription is disposed here; the players are released only by
        // release().
        compositeDisposable.dispose()
        super.onCleared()
    }

    private fun buildMediaQueueItem(item: MediaItem): MediaQueueItem {
        val movieMetadata = MediaMetadata(MediaMetadata.MEDIA_TYPE_MOVIE)
        movieMetadata.putString(MediaMetadata.KEY_TITLE, item.title)
        (item.attachment as? String)?.let {
            movieMetadata.addImage(WebImage(Uri.parse(it)))
        }
        // The media URI is the content id, and the stream is declared as buffered with the item's
        // MIME type.
        val mediaInfo = MediaInfo.Builder(item.media.uri.toString())
            .setStreamType(MediaInfo.STREAM_TYPE_BUFFERED)
            .setContentType(item.mimeType)
            .setMetadata(movieMetadata)
            .build()
        return MediaQueueItem.Builder(mediaInfo).build()
    }

    private fun buildMediaQueueItemList(mediaQueue: ArrayList<MediaItem>): Array<MediaQueueItem> {
        return mediaQueue.map { buildMediaQueueItem(it) }.toTypedArray()
    }

    fun prepare(
        prerolls: List<VideoType.Preroll>?,
        title: String,
        url: String,
        img: String,
        factory: DefaultDataSourceFactory
    ) {

        // Prerolls go first so they play before the main video and share indexes across playlist
        // and mediaQueue; every call appends, so a second call queues everything again after the
        // first set.
        addPreroll(prerolls, factory)

//    Add the main media item to mediaQueue
        mediaQueue.add(
            mediaItemBuilder
                .clear()
                .setTitle(title)
                .setAttachment(img)
                .setMedia(Uri.parse(url).toString())
                .build()
        )

//    Create Media Source from url
        val mediaSource = HlsMediaSource
            .Factory(factory)
            .createMediaSource(Uri.parse(url))

//    Add Media source to playlist
        playlist.addMediaSource(mediaSource)

//    Init player state
        if (currentPlayer is SimpleExoPlayer) {
            // On the cast side the whole mediaQueue is appended, not only the items just added.
            simplePlayer.prepare(playlist)
        } else {
            castPlayer?.addItems(*buildMediaQueueItemList(mediaQueue))
        }
    }

    /**
     * Appends each preroll in list order, and a null list adds nothing. Each preroll posts an idle
     * PrerollState, and because postValue delivers only the latest pending value, observers may
     * see only the last preroll's.
     */
    private fun addPreroll(
        prerolls: List<VideoType.Preroll>?,
        dataSourceFactory: DefaultDataSourceFactory
    ) {
//    Create preroll media source and add it to mediaQueue
        prerolls?.forEach { preroll ->
            mediaQueue.add(
                mediaItemBuilder
                    .clear()
                    .setMedia(Uri.parse(preroll.url).toString())
                    .setAttachment(preroll)
                    .build()
            )

//      Used when player sate is idle to play or hide the play button depending if the preroll can be skipped
            mutableMediaPlayerState.postValue(
                MediaTypeState.PrerollState(
                    PlayerState.PlayerIdle,
                    preroll,
                    isCasting()
                )
            )
            // The preroll is set as the source tag, which getTag reads later to recognise this
            // window as a preroll.
            playlist.addMediaSource(
                HlsMediaSource
                    .Factory(dataSourceFactory)
                    .setTag(preroll)
                    .createMediaSource(Uri.parse(preroll.url))
            )
        }
    }

    fun onPlayerEnded() {
        // Locally, playback stops and the playlist is prepared again; on cast, the whole
        // mediaQueue is appended to the remote queue again.
        if (currentPlayer is SimpleExoPlayer) {
            currentPlayer.playWhenReady = false
            simplePlayer.prepare(playlist)
        } else {
            castPlayer?.addItems(*buildMediaQueueItemList(mediaQueue))
        }
    }

    fun release() {
        // Only the active player loses this listener, and only the local player is released; the
        // cast player keeps running.
        with(currentPlayer) {
            removeListener(this@MediaPlayerViewModel)
        }
        simplePlayer.removeVideoListener(this@MediaPlayerViewModel)
        castPlayer?.setSessionAvailabilityListener(null)
        simplePlayer.release()
    }

    /**
     * Takes a new local player after release(). When the released one was the active player and
     * had a playlist, the new one is prepared with it at the window and position where the
     * released one stopped.
     */
    fun rebuild(player: SimpleExoPlayer) {
        // Both values are read before the fields are reassigned, while currentPlayer still points
        // at the released player if that player was active.
        val (item, position, playWhenReady) = getCurrentVideoState()
        val resumeLocal = currentPlayer == simplePlayer && playlist.size > 0
        // The released player still holds the audio attributes that init gave it.
        player.setAudioAttributes(simplePlayer.audioAttributes, true)
        player.addVideoListener(this)
        // release() cleared the session listener, so it is registered again.
        castPlayer?.setSessionAvailabilityListener(this)
        // While casting, currentPlayer stays the cast player and only the local reference changes.
        if (currentPlayer == simplePlayer) currentPlayer = player
        simplePlayer = player
        currentPlayer.addListener(this)
        if (resumeLocal) {
            simplePlayer.prepare(playlist)
            setCurrentItem(item, position, playWhenReady)
        }
    }

    /**
     * Each handled state first posts the loading pair; READY and ENDED then post a media state or
     * feed the countdown.
     */
    override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
        when (playbackState) {
            Player.STATE_IDLE -> {
                val isPreroll = getTag(currentPlayer) is VideoType.Preroll
                mutableLoadingState.postValue(false to isPreroll)
            }
            Player.STATE_BUFFERING -> {
                val isPreroll = getTag(currentPlayer) is VideoType.Preroll
                mutableLoadingState.postValue(true to isPreroll)
            }
            Player.STATE_READY -> {
                val currentMediaTag = getTag(currentPlayer)
                val isPreroll = currentMediaTag is VideoType.Preroll
                mutableLoadingState.postValue(false to isPreroll)
//        When casting media while the local player is still active, switch to the cast player,
//        for a preroll, send it with the playWhenReady state inside prerollPlayState
                if (currentPlayer is SimpleExoPlayer && isCastingMedia() && playWhenReady) {
                    setCastPlayer()
                } else if (currentMediaTag is VideoType.Preroll && currentMediaTag.skipInfo !is PrerollSkipInfo.Unskippable) {
                    prerollPlayState.onNext(currentMediaTag to playWhenReady)
                } else if (currentMediaTag is VideoType.Preroll && currentMediaTag.skipInfo is PrerollSkipInfo.Unskippable) {
                    prerollPlayState.onNext(currentMediaTag to playWhenReady)
//          Otherwise send the ready state of the main video
                } else {
                    // Main video ready: posts the active player's own playWhenReady.
                    mutableMediaPlayerState.postValue(
                        MediaTypeState.VideoState(
                            PlayerState.PlayerReady(currentPlayer.playWhenReady),
                            isCasting()
                        )
                    )
                }
            }
            Player.STATE_ENDED -> {
                val currentMediaTag = getTag(currentPlayer)
                val isPreroll = currentMediaTag is VideoType.Preroll
                mutableLoadingState.postValue(false to isPreroll)
                // An ended preroll is pushed with PlayerEnded; a Skippable one re-enters the
                // countdown, which takes its remaining time from the end position.
                if (currentMediaTag is VideoType.Preroll) {
                    prerollPlayState.onNext(
                        currentMediaTag.copy(
                            playerState = PlayerState.PlayerEnded
                        ) to playWhenReady
                    )
                } else {
                    mutableMediaPlayerState.postValue(
                        MediaTypeState.VideoState(
                            PlayerState.PlayerEnded,
                            isCasting()
                        )
                    )
                }
            }
        }
    }

    override fun onPlayerError(error: ExoPlaybackException) {
        // Only source errors yield a message, taken from the source exception; every other type
        // gives null, which is posted as an empty message.
        val errMessage = when (error.type) {
            ExoPlaybackException.TYPE_SOURCE -> {
                when (val cause = error.sourceException) {
                    is HttpDataSource.HttpDataSourceException -> {
                        when (cause) {
                            is HttpDataSource.InvalidResponseCodeException -> cause.message
                            else -> cause.message
                        }
                    }
                    else -> {
                        cause.message
                    }
                }
            }
            else -> null
        }
        mutableMediaPlayerState.postValue(
            MediaTypeState.VideoState(PlayerState.PlayerError(Error.ErrorMsg(errMessage.orEmpty())), isCasting())
        )
    }

//The tag of the MediaSource at the previous window or null if the new window is the beginning of the playlist
    override fun onPositionDiscontinuity(reason: Int) {
        // The previous window is the index just before the current one in playlist, used for both
        // players since the indexes match mediaQueue. With [preroll A, preroll B, main], entering
        // B gives A to B, and entering main gives B to Media.
        val previousIndex = currentPlayer.currentWindowIndex - 1
        val previousPlayerType =
            (if (previousIndex >= 0) playlist.getMediaSource(previousIndex).tag else null).let { getTagType(it) }
        val newPlayerTag = getTag(currentPlayer)
        val newPlayerType = getTagType(newPlayerTag)
        // Only automatic transitions are reported; seeks and other reasons post nothing.
        when (reason) {
            Player.DISCONTINUITY_REASON_AUTO_TRANSITION -> {
                if(newPlayerTag is VideoType.Preroll) {
                    // A newly started preroll is pushed as playing, which starts its countdown if
                    // it is Skippable.
                    prerollPlayState.onNext(newPlayerTag to true)
                    mutableMediaPlayerState.postValue(
                        MediaTypeState.PrerollState(
                            PlayerState.PlayerNext(previousPlayerType, newPlayerType, true),
                            newPlayerTag,
                            isCasting()
                        )
                    )
                } else {
                    mutableMediaPlayerState.postValue(MediaTypeState.VideoState(PlayerState.PlayerNext(previousPlayerType, newPlayerType, true), isCasting()))
                }
            }
        }
    }

    private fun getTagType(tag: Any?): VideoType {
        // Any tag that is not a Preroll, null included, maps to a new VideoType.Media, so the main
        // video and a missing tag look the same.
        return when (tag) {
            is VideoType.Preroll -> tag
            else -> VideoType.Media("")
        }
    }

    private fun getPlayerState(): PlayerState{
        // Maps the active player's playback state, and an unknown value counts as idle.
        return when (currentPlayer.playbackState) {
            Player.STATE_IDLE -> {
                PlayerState.PlayerIdle
            }
            Player.STATE_BUFFERING -> {
                PlayerState.PlayerBuffering
            }
            Player.STATE_ENDED -> {
                PlayerState.PlayerEnded
            }
            Player.STATE_READY -> {
                PlayerState.PlayerReady(currentPlayer.playWhenReady)
            }
            else -> PlayerState.PlayerIdle
        }
    }

    override fun onTimelineChanged(timeline: Timeline, reason: Int) {}

    fun skipPreroll() {
        val currentMediaTag = getTag(currentPlayer)
        // Only a preroll can be skipped; pushing it as playing replaces any running countdown, and
        // then next() moves to the following window.
        if (currentMediaTag is VideoType.Preroll) {
            prerollPlayState.onNext(currentMediaTag to true)
            currentPlayer.next()
        }
    }

    fun pause() {
        // pause and resume act only on the local player and do nothing while casting.
        if (currentPlayer is SimpleExoPlayer) {
            currentPlayer.playWhenReady = false
        }
    }

    fun resume() {
        if (currentPlayer is SimpleExoPlayer) {
            currentPlayer.playWhenReady = true
        }
    }

    fun onPlayClicked() {
        if (currentPlayer is SimpleExoPlayer) {
            // If the remote device already has an item, playback moves to the cast player instead
            // of starting locally; while casting this does nothing.
            if (isCastingMedia()) setCastPlayer()
            else currentPlayer.playWhenReady = true
        }
    }

//    get the tag depending on the player you are using (cast & simplePlayer)
    private fun getTag(currentPlayer: Player): Any? {
        // The local branch reads simplePlayer's window rather than the parameter's, and returns
        // null past the end of the playlist, for example index 0 with an empty playlist.
        return if (currentPlayer is SimpleExoPlayer) {
            val currentIndex = simplePlayer.currentWindowIndex
            if (currentIndex < playlist.size) {
                playlist.getMediaSource(currentIndex).tag
            } else null
        } else {
            // Cast windows map to mediaQueue by index, and an index out of range gives null.
            mediaQueue.getOrNull(currentPlayer.currentWindowIndex)?.attachment
        }
    }

    fun currentTime(): Long {
        // Whole seconds of content position: 65999 ms gives 65.
        return (currentPlayer.contentPosition) / 1000
    }

//  Observer on the countdown of skippable prerolls,
//  when the video is NOT playing (on pause, initial state, skip or just before play)
//  no event is emitted inside mutableMediaPlayerState liveData
    private inner class TimerDisposable : DisposableObserver<VideoType.Preroll>() {
        override fun onComplete() {}
        override fun onNext(preroll: VideoType.Preroll) {
            // At zero the preroll is pushed as not playing; switchMap swaps the countdown for an
            // empty one, and the zero count is still posted below.
            if ((preroll.skipInfo as PrerollSkipInfo.Skippable).timer == 0) {
                prerollPlayState.onNext(preroll to false)
            }
            // Each tick posts a ready, playing preroll state carrying the remaining seconds.
            mutableMediaPlayerState.postValue(
                MediaTypeState.PrerollState(
                    PlayerState.PlayerReady(true), // true cause timer only count when the player is playing (and player is ready)
                    preroll,
                    isCasting()
                )
            )
        }

        /**
         * An error ends the subscription made in init without posting any state, and nothing
         * subscribes again.
         */
        override fun onError(e: Throwable) {}
    }
}
