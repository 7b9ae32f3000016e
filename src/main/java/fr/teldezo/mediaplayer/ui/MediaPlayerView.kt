/*
 * Wraps an ExoPlayer PlayerView inside a ConstraintLayout, inflating its layout on construction
 * and exposing controls for the controller overlay, a skip button, cast placeholders and the seek
 * bar. hideController installs a listener that hides the controller again each time it becomes
 * visible, and showController removes that listener. toggleController and the isCasting setter
 * both route through these two methods. Setting isCasting to true shows the cast control view and
 * hides the controller, while false does the reverse. Seek bar visibility is changed through
 * reflection on PlayerView internals.
 */
package fr.teldezo.mediaplayer.ui

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.ConstraintLayout
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.ui.DefaultTimeBar
import com.google.android.exoplayer2.ui.PlayerControlView
import com.google.android.exoplayer2.ui.PlayerView.SHOW_BUFFERING_NEVER
import fr.teldezo.mediaplayer.R
import kotlinx.android.synthetic.main.view_media_player.view.*

class MediaPlayerView(context: Context, attrs: AttributeSet) : ConstraintLayout(context, attrs) {

    init {
        inflate(context, R.layout.view_media_player, this)

        initAttrs(context, attrs)
    }

    private fun initAttrs(context: Context, attrs: AttributeSet) {

    }

    fun setPlayer(player: SimpleExoPlayer) {
        player_view.player = player
        // The buffering indicator is disabled for this player view.
        player_view.setShowBuffering(SHOW_BUFFERING_NEVER)
    }

    fun hideController() {
        player_view.hideController()
        // Keep the controller hidden whenever it tries to become visible
        player_view.setControllerVisibilityListener { controllerVisibility ->
            if(controllerVisibility == View.VISIBLE) {
                player_view.hideController()
            }
        }
    }

    fun toggleController(isVisible: Boolean) {
        if (isVisible) {
            showController()
        } else {
            hideController()
        }
    }

    @SuppressLint("PrivateResource")
    fun showController() {
        player_view.showController()
        // Clearing the listener installed by hideController stops later controller appearances
        // from being hidden.
        player_view.setControllerVisibilityListener(null)
    }

    fun hideSkipControl() {
        textView_skip_button.setVisible(false)
    }

    fun showSkipControl() {
        textView_skip_button.setVisible(true)
    }

    // With a null listener, the trailing ic_skip drawable is removed and clicks do nothing.
    // Otherwise the drawable appears on the right side at its intrinsic size.
    fun setSkipButton(skipMsg: String, listener: (() -> Unit)?) {
        textView_skip_button.text = skipMsg

        if (listener == null) {
            textView_skip_button.setCompoundDrawables(null, null, null, null)
        } else {
            textView_skip_button.setCompoundDrawablesWithIntrinsicBounds(
                null,
                null,
                context.getDrawable(R.drawable.ic_skip),
                null
            )
        }
        // A click listener is always attached, so the button stays clickable even when the given
        // listener is null.
        textView_skip_button.setOnClickListener {
            listener?.invoke()
        }
    }

    fun showCastPlaceHolder(casting: Boolean) {
        cast_img.setVisible(casting)
    }

    fun setCastPlaceHolder(@DrawableRes castPlaceholderRes: Int) {
        cast_placeholder.setImageResource(castPlaceholderRes)
    }

    // Setting true shows cast_control_view and hides the controller. Setting false hides the cast
    // view and shows the controller.
    var isCasting: Boolean = false
        set(value) {
            field = value
            cast_control_view.setVisible(value)
            toggleController(!value)
        }

    fun hideSeekBarController() {
        // Passing true hides the time bar, and showSeekBarController passes false.
        toggleSeekBar(true)
    }

    fun showSeekBarController() {
        toggleSeekBar(false)
    }

    // Reaches the player's private controller and its time bar through reflection
    private fun toggleSeekBar(hide: Boolean) {
        // Looks up fields by their exact declared names. If a field is missing or has another
        // type, the safe cast yields null and the view is left unchanged.
        val controller = player_view
            .javaClass
            .declaredFields.firstOrNull {
                it.name == "controller"
            }?.apply { isAccessible = true }
            ?.get(player_view) as? PlayerControlView

        controller?.let {
            val timeBar = it
                .javaClass
                .declaredFields.firstOrNull {
                    it.name == "timeBar"
                }?.apply { isAccessible = true }
                ?.get(it) as? DefaultTimeBar
            // INVISIBLE keeps the time bar's layout space, unlike setVisible(false), which uses
            // GONE.
            timeBar?.visibility = if (hide) View.INVISIBLE else View.VISIBLE
        }
    }
}
