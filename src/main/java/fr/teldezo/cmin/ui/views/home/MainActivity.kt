/*
 * TV launcher: hosts the home screen by inflating its layout, which holds MainFragment.
 */
package fr.teldezo.cmin.ui.views.home

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import fr.teldezo.cmin.R

class MainActivity : FragmentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_tv_main)
    }
}
