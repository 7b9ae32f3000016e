/*
 * Hosts the category preview screen by inflating its layout; the companion keys name the intent
 * extras that carry the channel and video type.
 */
package fr.teldezo.cmin.ui.views.all.categories.preview

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import fr.teldezo.cmin.R

class CategoryPreviewActivity : FragmentActivity() {

    companion object {
        const val CHANNEL = "channel"
        const val VIDEO_TYPE = "videoType"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_tv_category_preview)
    }
}
