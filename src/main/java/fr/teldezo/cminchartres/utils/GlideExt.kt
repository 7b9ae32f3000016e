/*
 * Builds a Glide bitmap request for a URL that center-crops the image, rounds its corners when
 * asked, caches it on disk and cross-fades in over a placeholder.
 */
package fr.teldezo.cminchartres.utils

import android.graphics.Bitmap
import androidx.annotation.DrawableRes
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.signature.ObjectKey
import fr.teldezo.cminchartres.R

fun RequestManager.loadImage(
        url: String,
        roundingCorner: Int,
        @DrawableRes placeholder: Int = R.drawable.ic_placeholder_video_horizontal
): RequestBuilder<Bitmap> {
    val options = RequestOptions
            .diskCacheStrategyOf(DiskCacheStrategy.AUTOMATIC)
            .signature(ObjectKey("${url}_preloading"))
    // A radius of zero or less skips rounding: 0 gives CenterCrop alone, while 12 crops and then
    // rounds by 12 px.
    val transformation = if (roundingCorner > 0) {
        MultiTransformation(CenterCrop(), RoundedCorners(roundingCorner))
    } else {
        CenterCrop()
    }
    return this
            .asBitmap()
            .transform(transformation)
            .apply(options)
            .placeholder(placeholder)
            .transition(BitmapTransitionOptions.withCrossFade())
            .load(url)
}
