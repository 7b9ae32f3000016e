/*
 * Immutable value pairing a search keyword with a page number.
 */
package fr.teldezo.base.domain.command

data class VideoListCommand(
    val keyword: String,
    val page: Int
)
