/*
 * Supplies the Cast framework's configuration: the default media receiver, and a notification and
 * expanded controller that both open ExpandedControlsActivity. It also sets an image picker for
 * media artwork. The framework reads these settings through getCastOptions, and no extra session
 * providers are added.
 */
package fr.teldezo.mediaplayer

import android.content.Context
import com.google.android.gms.cast.CastMediaControlIntent
import com.google.android.gms.cast.MediaMetadata
import com.google.android.gms.cast.framework.CastOptions
import com.google.android.gms.cast.framework.OptionsProvider
import com.google.android.gms.cast.framework.SessionProvider
import com.google.android.gms.cast.framework.media.CastMediaOptions
import com.google.android.gms.cast.framework.media.ImagePicker
import com.google.android.gms.cast.framework.media.NotificationOptions
import com.google.android.gms.common.images.WebImage

/**
 * Provides the configuration to use when device casting
 */
class CminCastOptionsProvider : OptionsProvider {

    override fun getCastOptions(context: Context): CastOptions {
        val notificationOptions = NotificationOptions.Builder()
            .setTargetActivityClassName(ExpandedControlsActivity::class.java.name)
            .build()
        val mediaOptions = CastMediaOptions.Builder()
            .setNotificationOptions(notificationOptions)
            .setImagePicker(ImagePickerImpl())
            .setExpandedControllerActivityClassName(ExpandedControlsActivity::class.java.name)
            .build()

        return CastOptions.Builder()
            .setReceiverApplicationId(CastMediaControlIntent.DEFAULT_MEDIA_RECEIVER_APPLICATION_ID)
            .setCastMediaOptions(mediaOptions)
            .setStopReceiverApplicationWhenEndingSession(true)
            .build()
    }

    override fun getAdditionalSessionProviders(context: Context): List<SessionProvider>? {
        return emptyList()
    }

    /**
     * Chooses artwork by request type. A single image is always used. With several images, the
     * route dialog background gets the first and every other type gets the second, so a
     * notification request with three images returns images[1].
     */
    private class ImagePickerImpl : ImagePicker() {
        override fun onPickImage(mediaMetadata: MediaMetadata?, type: Int): WebImage? {
            // Null metadata, or metadata with no images, yields no artwork.
            if (mediaMetadata?.hasImages() != true) return null

            val images = mediaMetadata.images

            return if (images.size == 1) {
                images[0] // only one image available
            } else {
                // the media route dialog background takes the first image, any other type the
                // second one
                val index = if (type == IMAGE_TYPE_MEDIA_ROUTE_CONTROLLER_DIALOG_BACKGROUND) {
                    0
                } else {
                    1
                }
                images[index]
            }
        }
    }
}
