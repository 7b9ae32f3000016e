/*
 * Shows in a text view how long remains until a start date. Once the date has passed it shows a
 * pending message, or nothing for a replay. Under ten days away it counts down every second, and
 * further away it shows one fixed reading. The countdown reveals the optional live views and stops
 * itself when the date is reached, and owners must call dispose when the view is reused or
 * released.
 */
package fr.teldezo.cminchartres.views.models

import android.content.Context
import android.view.View
import android.widget.TextView

import fr.teldezo.base.utils.ext.toDiffTime
import fr.teldezo.base.utils.ext.toEventLocalDateTime
import fr.teldezo.extensions.getString

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

import org.threeten.bp.Duration
import org.threeten.bp.temporal.ChronoUnit

class TimerHolder(timer: TextView, availabilityStartingDate: String?, context: Context, livePlay: View? = null, liveTag: View? = null, isReplay : Boolean = false) {
    private var disposable: Disposable? = null

    init {
        // Milliseconds from now to the parsed start date, where zero or less means the start has
        // passed.
        val diff = ChronoUnit.MILLIS.between(org.threeten.bp.LocalDateTime.now(), availabilityStartingDate?.toEventLocalDateTime())
        if (diff <= 0) {
            timer.visibility = if (isReplay) View.GONE else View.VISIBLE
            timer.text = if (isReplay) "" else getString(context, "video_pending")
        } else {
            timer.visibility = View.VISIBLE
            // Only starts under ten days away tick: 3 days ticks every second, while 12 days gets
            // one reading that never updates.
            if (diff < Duration.ofDays(10).toMillis())
                // startWith adds an extra immediate tick, and emissions are delivered on the main
                // thread so the views can be changed.
                disposable = Observable.interval(0, 1, TimeUnit.SECONDS).startWith(0L).observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .subscribe {
                            val millis = ChronoUnit.MILLIS.between(org.threeten.bp.LocalDateTime.now(), availabilityStartingDate?.toEventLocalDateTime())
                            if (millis < 0) {
                                livePlay?.visibility = View.VISIBLE
                                liveTag?.visibility = View.VISIBLE
                                disposable?.dispose()
                            } else {
                                timer.text = millis.toDiffTime(timer.context)
                            }

                        }
            else
                timer.text = diff.toDiffTime(timer.context)
        }
    }

    /**
     * Clearing the field makes later calls do nothing.
     */
    fun dispose() {
        disposable?.dispose()
        disposable = null
    }

}
