/*
 * Pairs a video id with the note submitted for it.
 */
package fr.teldezo.cminchartres.views.video.notation

data class VideoRating(val videoId: Int, val note: Int)
