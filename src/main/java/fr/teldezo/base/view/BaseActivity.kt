package fr.teldezo.base.view

import android.view.View
import androidx.core.view.ViewCompat
import androidx.fragment.app.Fragment
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import fr.teldezo.base.view.interstitial.ScreenCountActivity

/**
 * Screens laid out behind the system bars: they keep the window insets and hand them to their
 * own views and to the fragment they show.
 */
abstract class BaseActivity : ScreenCountActivity() {

    abstract val root: View

    var systemWindowInsetTop = 0
    var systemWindowInsetLeft = 0
    var systemWindowInsetRight = 0
    var systemWindowInsetBottom = 0

    abstract fun applyInsetsToActivity()
    abstract fun applyInsetsToFragment()
    abstract fun pop()
    abstract fun setBottomBarVisible(visible: Boolean)

    /** Screens with a fragment stack put the fragment on top of it. */
    open fun addFragment(fragment: Fragment) {}

    /**
     * Keeps the insets each time the system sends them, then lets the screen and its fragment
     * apply them.
     */
    fun setWindowsInsetsListener() {
        ViewCompat.setOnApplyWindowInsetsListener(window.decorView) { view, insets ->
            systemWindowInsetTop = insets.systemWindowInsetTop
            systemWindowInsetLeft = insets.systemWindowInsetLeft
            systemWindowInsetRight = insets.systemWindowInsetRight
            systemWindowInsetBottom = insets.systemWindowInsetBottom
            applyInsetsToActivity()
            applyInsetsToFragment()
            ViewCompat.onApplyWindowInsets(view, insets)
        }
    }

    /**
     * Casting needs Google Play services on the device.
     */
    fun isCastEnabled(): Boolean =
        GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this) == ConnectionResult.SUCCESS
}
