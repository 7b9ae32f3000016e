/*
 * Hosts the category screen by inflating its layout; the companion constants name the intent
 * extras that carry the category and channel.
 */
package fr.teldezo.cmin.ui.views.category

import android.os.Bundle

import androidx.fragment.app.FragmentActivity

import fr.teldezo.cmin.R

class CategoryActivity : FragmentActivity() {

    companion object {
        const val CATEGORY = "category"
        const val CHANNEL = "channel"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_tv_category)
    }
}
