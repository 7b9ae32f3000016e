/*
 * Hosts the see-all screen by inflating its layout; VIDEO_TYPE is the intent extra key the
 * fragment reads to pick which kind of video it shows.
 */
package fr.teldezo.cmin.ui.views.all

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import fr.teldezo.cmin.R

class AllActivity : FragmentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_tv_see_all)
    }

    companion object {
        const val VIDEO_TYPE = "videoType"
    }
}
