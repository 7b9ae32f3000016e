/*
 * Hosts the TV search screen by inflating the activity_tv_search layout when it is created.
 */
package fr.teldezo.cmin.ui.views.search

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import fr.teldezo.cmin.R

class SearchActivity : FragmentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_tv_search)
    }
}
