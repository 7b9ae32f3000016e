package fr.teldezo.cmin.ui.components.card

import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.leanback.widget.BaseCardView

import com.bumptech.glide.Glide

import fr.teldezo.base.utils.ext.toDiffTime
import fr.teldezo.base.utils.ext.toEventFormattedDate
import fr.teldezo.base.utils.ext.toEventLocalDateTime
import fr.teldezo.cmin.R
import fr.teldezo.extensions.getString

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

import org.threeten.bp.LocalDateTime
import org.threeten.bp.temporal.ChronoUnit

/**
 * Base for the media cards: one live_card layout, with each subclass choosing timer and live-tag
 * behaviour through the MediaCardBinder it passes to onBind.
 */
abstract class BaseMediaCardView(context: Context) : BaseCardView(context) {
    val title : TextView
    val cover : ImageView
    val date: TextView
    val channel : ImageView
    val liveTag : TextView
    val timer : TextView
    val scrim : ImageView
    val blocTimer : View

    /**
     * Kept so setActivated can work out channel visibility again after a bind; it stays null until
     * the first onBind.
     */
    private var binder : MediaCardBinder? = null
    /**
     * Holds the countdown subscription only while an event is between now and ten days ahead;
     * onUnbind disposes it so a recycled card stops ticking.
     */
    protected var disposable : Disposable? = null


    init {
        isFocusable = true
        isFocusableInTouchMode = true

        val inflater = LayoutInflater.from(getContext())
        inflater.inflate(R.layout.live_card, this)
        title = findViewById<TextView>(R.id.video_title)
        cover = findViewById<ImageView>(R.id.live_preview)
        date  = findViewById<TextView>(R.id.video_date)
        channel = findViewById<ImageView>(R.id.icon_channel)
        liveTag  = findViewById<TextView>(R.id.video_tag)
        timer = findViewById(R.id.video_timer)
        scrim = findViewById(R.id.incoming_live_scrim)
        blocTimer = findViewById<LinearLayout>(R.id.bloc_timer)
        // The video_tag view gets the "see_all" string here, and the live tag shown later uses
        // this same view.
        findViewById<TextView>(R.id.video_tag).text = getString(context, "see_all")
    }

    /**
     * Visibility of date, title and channel follows the current activated state, so binding does
     * not wait for the next setActivated call.
     */
    protected fun onBind(data : MediaCardBinder) {
        binder = data
        blocTimer.visibility = if (data.isTimerEnabled) VISIBLE else GONE
        // The scrim appears whenever either overlay is shown, so the timer or the tag always has a
        // dark backdrop.
        scrim.visibility = if (data.isTimerEnabled or data.isLiveTagEnabled) VISIBLE else GONE
        // Set before the timer, whose onSubscribedTimer shows them once the event has started.
        liveTag.visibility = if (data.isLiveTagEnabled) VISIBLE else GONE
        findViewById<ImageView>(R.id.live_play).visibility = if (data.isLiveTagEnabled) VISIBLE else GONE

        if (data.isTimerEnabled){

            //compares current date in millis to the event date that you want to reach
            //if the diff in millis is smaller than 0 it means the event started
            //if it is over 0 it means the event is in the future

            val diffInMillis =
                    LocalDateTime.now().until(data.date.toEventLocalDateTime(), ChronoUnit.MILLIS)
            // An event starting at this exact millisecond counts as started, so no subscription is
            // created.
            if (diffInMillis <= 0) {
                //if the event already started we give it the signal to update the good components to be in live mode
                onSubscribedTimer(diffInMillis)

            } else if (diffInMillis < TimeUnit.DAYS.toMillis(10)) {

                //if the diff is over 0 it means the event is in the future,
                //so we start a timer that lets the card refresh the time left every second
                disposable = Observable
                        .interval(0, 1, TimeUnit.SECONDS)
                        .startWith(0L)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .subscribe {
                            // The value passed on is the tick count, not a time left, so
                            // subclasses must compute the remaining time themselves.
                            onSubscribedTimer(it)
                        }

            } else {
                //if the event is 10 days away or more it is not considered a live, so the diff in millis is only shown once on the timer
                val diffInMillis = ChronoUnit.MILLIS.between(
                        LocalDateTime.now(),
                        data.date.toEventLocalDateTime()
                )
                // Beyond ten days the text is set once and does not refresh; for example, 12 days
                // away shows that difference until the card is bound again.
                timer.text = setTimer(timer.context, diffInMillis)

            }
        }

        title.text = data.title
        date.text = data.date.toEventFormattedDate(context)
        // Date and title visibility must match setActivated, which changes them when focus
        // changes.
        date.visibility = if (isActivated) VISIBLE else GONE
        title.visibility = if (isActivated) VISIBLE else GONE
        // The channel icon needs a colour and an activated card; the line is repeated in
        // setActivated.
        channel.visibility = if (data.channelColor != null && isActivated) VISIBLE else GONE
        data.channelColor?.let {
            // Color.parseColor throws IllegalArgumentException for a malformed colour string, so a
            // bad channel colour fails the whole bind.
            channel.setColorFilter(Color.parseColor(it), PorterDuff.Mode.SRC_ATOP)
        }
        Glide.with(this)
            .asBitmap()
            .centerCrop()
            .placeholder(data.placeholder)
            .load(data.coverImage)
            .into(cover)
    }

    /**
     * Disposes only the timer; the Glide load and the binder are left as they are.
     */
    fun onUnbind() {
        disposable?.dispose()
    }

    /**
     * Called with a negative or zero diff when the event has started, and with the tick index
     * while counting down.
     */
    abstract fun onSubscribedTimer(time: Long)

    protected fun setTimer(context: Context, diffInMillis: Long): CharSequence {

        return diffInMillis.toDiffTime(context)
    }

    /**
     * Keeps the same visibility rules as onBind, so a card that loses focus hides its text again.
     */
    override fun setActivated(activated: Boolean) {
        super.setActivated(activated)
        date.visibility = if (activated) VISIBLE else GONE
        title.visibility = if (activated) VISIBLE else GONE
        channel.visibility = if (binder?.channelColor != null && isActivated) VISIBLE else GONE
    }

    override fun setSelected(selected: Boolean) {
        super.setSelected(selected)

        title.isSelected = selected
    }

    /**
     * Places the info area under the main image, where the title and date views sit.
     */
    override fun getCardType(): Int {
        return CARD_TYPE_INFO_UNDER
    }
}
