/*
 * Holder base giving image rows a Koin-injected Glide RequestManager plus the ImageViews
 * subclasses list for EpoxyImgModel.unbind to clear.
 */
package fr.teldezo.cminchartres.views.models

import android.widget.ImageView
import com.airbnb.epoxy.EpoxyHolder
import com.bumptech.glide.RequestManager
import org.koin.core.KoinComponent
import org.koin.core.inject

abstract class EpoxyImgHolder : EpoxyHolder(), KoinComponent {
    val glide: RequestManager by inject()
    abstract val imgViews: List<ImageView>
}
