/*
 * Stand-in for the MediaItem of the ExoPlayer cast extension (com.google.android.exoplayer2.ext.cast),
 * written for this project with only the members the app calls: a Builder (clear, setTitle,
 * setMedia, setAttachment, build) and the read-only title, media.uri, mimeType and attachment.
 * The MIME type is inferred from the media URI (HLS, DASH, SmoothStreaming, else MP4), as the app
 * never sets one.
 */
package com.google.android.exoplayer2.ext.cast

import android.net.Uri
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.util.MimeTypes
import com.google.android.exoplayer2.util.Util

class MediaItem private constructor(
    /** Title shown by the receiver; empty when none was set. */
    val title: String,
    /** Where the media is. */
    val media: UriBundle,
    /** MIME type of the media, inferred from [media]. */
    val mimeType: String,
    /** Free object carried along with the item (not sent to the receiver). */
    val attachment: Any?
) {

    /** The location of the media. */
    class UriBundle(val uri: Uri) {
        override fun equals(other: Any?): Boolean = other is UriBundle && other.uri == uri
        override fun hashCode(): Int = uri.hashCode()
        override fun toString(): String = uri.toString()
    }

    class Builder {
        private var title: String = ""
        private var media: UriBundle? = null
        private var attachment: Any? = null

        fun setTitle(title: String): Builder = apply { this.title = title }

        fun setMedia(uri: String): Builder = apply { media = UriBundle(Uri.parse(uri)) }

        fun setAttachment(attachment: Any): Builder = apply { this.attachment = attachment }

        /** Resets every field, so the builder can be reused for the next item. */
        fun clear(): Builder = apply {
            title = ""
            media = null
            attachment = null
        }

        /** Builds the item; the media must have been set. */
        fun build(): MediaItem {
            val media = checkNotNull(media) { "setMedia must be called before build" }
            return MediaItem(title, media, inferMimeType(media.uri), attachment)
        }

        private fun inferMimeType(uri: Uri): String = when (Util.inferContentType(uri)) {
            C.TYPE_HLS -> MimeTypes.APPLICATION_M3U8
            C.TYPE_DASH -> MimeTypes.APPLICATION_MPD
            C.TYPE_SS -> MimeTypes.APPLICATION_SS
            else -> MimeTypes.VIDEO_MP4
        }
    }
}
