/*
 * Vertical grid screen that sets the window background from the selected Video's cover image and
 * forwards every selection to onItemSelected. Each selection goes first to that callback, and
 * then, if it is a Video, its cover URL goes into a subject. A 300 ms debounced subscription, live
 * from onStart to onStop, loads the URL with Glide as a centre-cropped bitmap, lays the scrim
 * drawable over it and sets it on the BackgroundManager. onActivityCreated must run first to
 * attach the manager to the window and read the display metrics.
 */
package fr.teldezo.cmin.ui.views

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.util.DisplayMetrics

import androidx.leanback.app.BackgroundManager
import androidx.leanback.app.VerticalGridSupportFragment
import androidx.leanback.widget.OnItemViewSelectedListener

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

import fr.teldezo.base.domain.video.Video
import fr.teldezo.base.utils.ext.AndroidSchedulerProvider
import fr.teldezo.base.utils.ext.with
import fr.teldezo.cmin.R

import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject

import java.util.concurrent.TimeUnit

open class BackgroundVerticalGridSupportFragment : VerticalGridSupportFragment() {
    private var backgroundManager: BackgroundManager? = null
    private var metrics: DisplayMetrics? = null
    private var disposable: Disposable? = null
    /**
     * A subject with no replay: URLs pushed while no subscription exists, for example between
     * onStop and the next onStart, are dropped.
     */
    private val backgroundSub: PublishSubject<String> = PublishSubject.create()
    /**
     * Subclasses set this, not setOnItemViewSelectedListener: onActivityCreated puts the background
     * listener there, and it passes every selection on to this one.
     */
    var onItemSelected: OnItemViewSelectedListener? = null

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        backgroundManager = BackgroundManager.getInstance(activity).apply {
            attach(activity?.window)
        }
        metrics = DisplayMetrics()
        // Fills metrics with the default display size, which the selection check below waits for;
        // the !! throws if no activity is attached.
        activity!!.windowManager.defaultDisplay.getMetrics(metrics)
        setupEventListeners()
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, so background loading happens only while the fragment is started.
        setupBackgroundSubscription()
    }

    override fun onStop() {
        super.onStop()
        // Stopping disposes the pipeline and clears and releases the manager's drawables, so the
        // grid starts again with no background.
        releaseBackground()
    }

    private fun updateBackground(url: String) {
        backgroundSub.onNext(url)
    }

    private fun releaseBackground() {
        disposable?.dispose()
        clearBackground()
    }

    fun clearBackground() {
        backgroundManager?.clearDrawable()
        // release() drops the drawables but leaves the BackgroundManager attached to the window;
        // it builds its layers again when the activity starts again.
        backgroundManager?.release()
    }

    private fun setupEventListeners() {
        setOnItemViewSelectedListener { itemViewHolder, item, rowViewHolder, row ->
            onItemSelected?.onItemSelected(itemViewHolder, item, rowViewHolder, row)
            val width = metrics?.widthPixels
            val height = metrics?.heightPixels

            // Other item types, missing metrics or a detached fragment leave the current
            // background in place.
            if (item is Video && width != null && height != null && activity != null) {
                updateBackground(item.coverImage)
            }
        }
    }

    /**
     * Example: selections at 0, 120 and 280 ms send only the last URL to Glide, at about 580 ms.
     */
    private fun setupBackgroundSubscription() {
        // The previous subscription is disposed first, so repeated starts never keep two loaders
        // running.
        disposable?.dispose()
        // Debounced so fast selection changes only load the last cover image
        disposable = backgroundSub.with(AndroidSchedulerProvider())
            .debounce(300, TimeUnit.MILLISECONDS)
            .subscribe { url ->
                Glide.with(this)
                    .asBitmap()
                    .load(url)
                    .centerCrop()
                    .into(BackGroundTarget())
            }
    }

    /**
     * Glide target for the cover bitmap; its empty callbacks mean that a failed or cleared load
     * leaves the old background.
     */
    private inner class BackGroundTarget: CustomTarget<Bitmap>() {
        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
            val scrimDrawable = context?.getDrawable(R.drawable.scrim_tv_background)
            // Builds a bitmap the same size as the cover and draws the scrim drawable across its
            // whole bounds; it is null if the fragment has lost its context.
            val scrim = scrimDrawable?.let { drawable -> Bitmap.createBitmap(resource.width, resource.height, Bitmap.Config.ARGB_8888).also { drawable.setBounds(0, 0, it.width, it.height); drawable.draw(Canvas(it)) } }

            // Draw the scrim over a copy of the cover image
            val background: Bitmap = scrim?.let {
                // The copy uses the cover's config; the cover is drawn first and the scrim second,
                // both at the origin, so the scrim covers it exactly.
                val sourceCopy = Bitmap.createBitmap(resource.width, resource.height, resource.config)

                Canvas(sourceCopy).run {
                    drawBitmap(resource, Matrix(), null)
                    drawBitmap(it, Matrix(), null)
                }

                sourceCopy
            } ?: resource

            // Nothing happens if the manager was never set in onActivityCreated.
            backgroundManager?.setBitmap(background)
        }

        override fun onLoadStarted(placeholder: Drawable?) {}
        override fun onLoadCleared(placeholder: Drawable?) {}
        override fun onLoadFailed(errorDrawable: Drawable?) {}
        override fun onDestroy() {}
        override fun onStart() {}
        override fun onStop() {}
    }
}
