/*
 * Stand-in for SessionAvailabilityListener of the ExoPlayer cast extension
 * (com.google.android.exoplayer2.ext.cast), written for this project with only the members the app
 * calls. CastPlayer calls it when a cast session becomes available or goes away.
 */
package com.google.android.exoplayer2.ext.cast

interface SessionAvailabilityListener {

    /** A cast session is available: the CastPlayer can now load and play media. */
    fun onCastSessionAvailable()

    /** The cast session ended or was suspended. */
    fun onCastSessionUnavailable()
}
