/*
 * Hosts the channel screen by inflating its layout; CHANNEL is the intent extra key for the
 * Channel that ChannelFragment reads.
 */
package fr.teldezo.cmin.ui.views.channel

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import fr.teldezo.cmin.R

class ChannelActivity : FragmentActivity() {

    companion object {
        const val CHANNEL = "channel"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_tv_channel)
    }
}
