package fr.teldezo.cminchartres.views.models

import android.view.View
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelWithHolder
import fr.teldezo.cminchartres.views.custom.FlowableTextView

abstract class EpoxyLoaderModel<T : EpoxyHolder> : EpoxyModelWithHolder<T>() {

    /**
     * color is passed straight through as a color value, not a resource id, unlike
     * setViewsBackground.
     */
    fun setBackGround(view: View, color: Int) {
        view.setBackgroundColor(color)
    }

    /**
     * Here resColor is treated as a resource id for plain views, while a FlowableTextView gets it
     * through its own loading-background handling.
     */
    fun setViewsBackground(views: List<View>, resColor: Int) {
        views.forEach {
            if (it is FlowableTextView) {
                it.setLoadingBackground(resColor)
            } else {
                it.setBackgroundResource(resColor)
            }
        }
    }
}
