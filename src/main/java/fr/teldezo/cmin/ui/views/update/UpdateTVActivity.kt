/*
 * Shows a blocking update screen on TV. Its title, description and button text come from getString
 * lookups by key, and its button opens this app's store page. showStore first tries the market:
 * scheme and, when no activity can handle it, retries with the equivalent https address. Back
 * presses are swallowed, so the back button cannot leave the screen.
 */
package fr.teldezo.cmin.ui.views.update

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import fr.teldezo.cmin.R
import fr.teldezo.extensions.getString
import kotlinx.android.synthetic.main.activity_tv_update.*

class UpdateTVActivity: FragmentActivity() {

    companion object {
        fun newInstance(context: Context): Intent {
            return Intent(context, UpdateTVActivity::class.java)
        }
    }



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_tv_update)

        updateTitle.text = getString(this, "killswitch_title")
        updateDescription.text = getString(this, "killswitch_description")
        updateButton.text = getString(this, "killswitch_button")
        updateButton.setOnClickListener {
            showStore()
        }
    }

    // The package name comes from the running app, so the store page always matches whichever
    // build is installed.
    private fun showStore() {
        val appPackageName = packageName
        try {
            startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=$appPackageName")
                )
            )
        } catch (anfe: ActivityNotFoundException) {
            startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=$appPackageName")
                )
            )
        }
    }

    override fun onBackPressed() {
        //No back for tv
    }

}
