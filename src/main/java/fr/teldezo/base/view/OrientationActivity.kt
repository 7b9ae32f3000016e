package fr.teldezo.base.view

import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import fr.teldezo.base.R
import fr.teldezo.base.view.update.UpdateActivity

/**
 * Keeps phones in portrait while tablets turn freely, and opens the update screen when the API
 * no longer accepts this version.
 */
abstract class OrientationActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (!resources.getBoolean(R.bool.isTablet)) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
    }

    /**
     * The update screen replaces the whole task, so nothing of the outdated app stays behind it.
     */
    fun goToUpdate() {
        startActivity(
            UpdateActivity.newInstance(this)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        )
        finish()
    }
}
