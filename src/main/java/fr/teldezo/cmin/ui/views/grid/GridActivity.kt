/*
 * Hosts the paginated video grid screen by inflating its layout; the companion keys name the
 * intent extras that GridFragment reads for its view model, title and analytics.
 */
package fr.teldezo.cmin.ui.views.grid

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import fr.teldezo.cmin.R

class GridActivity : FragmentActivity() {
    companion object {
        const val SUBTYPE = "subtype"
        const val VIDEO_TYPE = "videoType"
        const val CHANNEL = "channel"
        const val CATEGORY = "category"
        const val TITLE = "title"
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_tv_grid)
    }
}
