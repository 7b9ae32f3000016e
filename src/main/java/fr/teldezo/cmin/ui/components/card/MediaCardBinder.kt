/*
 * Holds what BaseMediaCardView.onBind reads; both flags choose which timer, live-tag and scrim
 * views show.
 */
package fr.teldezo.cmin.ui.components.card

import fr.teldezo.cmin.R

data class MediaCardBinder(
    val title: String,
    val date: String,
    val coverImage: String,
    val isTimerEnabled: Boolean,
    val isLiveTagEnabled: Boolean,
    val channelColor: String? = null,
    val placeholder: Int = R.drawable.ic_placeholder_actualite_detail
)
