package fr.teldezo.base.view.update

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import fr.teldezo.base.R
import fr.teldezo.extensions.getString

/**
 * Blocking screen shown when the API answers that this version is too old: its texts come from
 * the translated keys and its button opens the app's store page. Back does not leave it.
 */
class UpdateActivity : AppCompatActivity() {

    companion object {
        fun newInstance(context: Context): Intent = Intent(context, UpdateActivity::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_update)

        findViewById<TextView>(R.id.updateTitle).text = getString("killswitch_title")
        findViewById<TextView>(R.id.updateDescription).text = getString("killswitch_description")
        findViewById<TextView>(R.id.updateButton).apply {
            text = getString("killswitch_button")
            setOnClickListener { showStore() }
        }
    }

    private fun showStore() {
        try {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName")))
        } catch (anfe: ActivityNotFoundException) {
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$packageName")))
        }
    }

    override fun onBackPressed() {
        // The outdated app cannot be used, so back stays on this screen.
    }
}
