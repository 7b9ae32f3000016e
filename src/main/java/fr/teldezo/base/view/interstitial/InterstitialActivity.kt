/*
 * Shows a full-screen ad image, logs view and click analytics, and opens the ad link in an
 * external app. The ad and its timing settings come from the intent through
 * InterstitialActivityArgs. A one-second ticker shows the close button at the timer tick and
 * finishes the screen at the autoClose tick. Back works only once that button is visible.
 */
package fr.teldezo.base.view.interstitial

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import fr.teldezo.base.R
import fr.teldezo.base.analytics.AnalyticsProvider
import fr.teldezo.base.view.OrientationActivity
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import org.koin.android.ext.android.inject

class InterstitialActivity : OrientationActivity() {
    private val compositeDisposable = CompositeDisposable()
    private val analytic: AnalyticsProvider by inject()
    /**
     * Read lazily on first use in onCreate, and throws if the intent lacks either extra.
     */
    private val args by lazy { InterstitialActivityArgs.deserializeFrom(intent) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_interstitial)
        val ads = args.ads
        // The type loses its ad_ prefix, so ad_video is reported as video, while other types pass
        // unchanged.
        analytic.events.interstitialView(
            ads.id.toString(),
            ads.title,
            ads.getType().removePrefix("ad_")
        )

        Glide.with(this)
            .load(args.ads.coverImage)
            .into(findViewById<ImageView>(R.id.imageView_ad))

        // Without a link the image gets no click listener, so taps do nothing.
        if (args.ads.link.isNullOrEmpty().not()) {
            findViewById<ImageView>(R.id.imageView_ad).setOnClickListener {
                val uri = Uri.parse(args.ads.link)
                val intent = Intent(Intent.ACTION_VIEW, uri)
                // Logged before resolving, so the click is recorded even when no app can open the
                // link.
                analytic.events.interstitialClick(
                    ads.id.toString(),
                    ads.title,
                    ads.getType().removePrefix("ad_")
                )
                if (null != packageManager) {
                    // Starts the viewer only if some activity handles the URI.
                    if (intent.resolveActivity(packageManager) != null) {
                        startActivity(intent)
                    }
                }
            }
        }

        findViewById<ImageView>(R.id.imageView_close).setOnClickListener {
            finish()
        }
        // Every second: reveal the close button once the timer is reached, then auto-close
        compositeDisposable.add(Observable.interval(0, 1, TimeUnit.SECONDS)
            .startWith(0)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe {
                // when takes the first match, so if timer equals autoClose the ticker never
                // finishes the screen. For example, with timer 5 and autoClose 10 the button
                // appears at tick 5 and the screen closes at tick 10.
                when (it) {
                    args.interstitialSettings.timer -> {
                        findViewById<ImageView>(R.id.imageView_close).visibility = View.VISIBLE
                    }
                    args.interstitialSettings.autoClose -> {
                        finish()
                    }
                }
            })


    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the ticker so it cannot touch views or call finish after destruction.
        compositeDisposable.clear()
    }

    override fun onBackPressed() {
        // Back presses are swallowed while the close button is hidden.
        if (findViewById<ImageView>(R.id.imageView_close).visibility == View.VISIBLE) {
            super.onBackPressed()
        }

    }
}
