/*
 * Hosts the TV player by inflating its layout, which holds VideoPlayerFragment; the fragment reads
 * the Video from this activity's "video" extra.
 */
package fr.teldezo.cmin.ui.views.player

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import fr.teldezo.cmin.R

class VideoPlayerActivity : FragmentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_tv_player)
    }
}
