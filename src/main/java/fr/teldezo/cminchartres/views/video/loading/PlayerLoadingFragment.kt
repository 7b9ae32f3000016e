package fr.teldezo.cminchartres.views.video.loading

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import fr.teldezo.cminchartres.R
import fr.teldezo.mediaplayer.ui.LoadingFragment

/**
 * The spinner the player shows in its loading frame while the video buffers.
 */
class PlayerLoadingFragment : LoadingFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_player_loading, container, false)
}
