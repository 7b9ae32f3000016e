/*
 * Contract for a media player that can be told to exit.
 */
package fr.teldezo.mediaplayer

interface BaseMediaPlayer {
    fun exitMediaPlayer()
}
