/*
 * Base image-row model: Koin injects analytics, setBackgroundImg gives null data a transparent
 * background and other data a placeholder, and unbind empties every holder image.
 */
package fr.teldezo.cminchartres.views.models

import android.widget.ImageView
import fr.teldezo.base.analytics.AnalyticsProvider
import fr.teldezo.cminchartres.R
import org.koin.core.KoinComponent
import org.koin.core.inject

abstract class EpoxyImgModel<T : EpoxyImgHolder> : EpoxyLoaderModel<T>(), KoinComponent {
    var withFullDate: Boolean = false
    val analytic: AnalyticsProvider by inject()

    protected fun setBackgroundImg(data: Any?, preview: ImageView) {
        if (data == null) {
            preview.setBackgroundResource(android.R.color.transparent)
        } else {
            preview.setBackgroundResource(R.drawable.background_img)
        }
    }

    override fun unbind(holder: T) {
        // Cancels each view's pending Glide load and drops its drawable, so recycled rows show no
        // stale image.
        holder.imgViews.forEach { view ->
            holder.glide.clear(view)
            view.setImageDrawable(null)
        }
    }
}
