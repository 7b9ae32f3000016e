/*
 * Shows the video details screen by inflating video_details; the VIDEO key constant is not read
 * here.
 */
package fr.teldezo.cmin.ui.views.details

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import fr.teldezo.cmin.R

class VideoDetailsActivity : FragmentActivity() {

    companion object {
        const val VIDEO = "video"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.video_details)
    }
}
