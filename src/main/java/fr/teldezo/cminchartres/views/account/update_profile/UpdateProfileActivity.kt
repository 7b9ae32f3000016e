/*
 * Shows the profile update form as a screen of its own, with a window theme that depends on the
 * device, a toolbar with a back arrow and title, and one UpdateProfileFragment in the container.
 * The theme is resolved through getTheme before the layout is inflated. The toolbar is set up
 * before the fragment is added.
 */
package fr.teldezo.cminchartres.views.account.update_profile

import android.content.res.Resources
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat

import fr.teldezo.cminchartres.R
import fr.teldezo.cminchartres.views.account.update_profile.fragment.UpdateProfileFragment
import fr.teldezo.extensions.getString

class UpdateProfileActivity : AppCompatActivity() {

    companion object {
        const val PROFILE = "profile"
    }

    /**
     * Each theme lookup applies the dialog style on tablets and the base style otherwise. With
     * force set to true, that style's values replace ones already set.
     */
    override fun getTheme(): Resources.Theme {
        val theme = super.getTheme()
        when {
            resources.getBoolean(R.bool.isTablet) -> theme.applyStyle(R.style.AppTheme_Dialog, true)
            else -> theme.applyStyle(R.style.Base_AppTheme, true)
        }
        return theme
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_update_profile)
        setupToolbar()
        // After recreation the fragment manager has restored the form, so one is added only on a
        // first start.
        if (savedInstanceState == null) {
            supportFragmentManager
                .beginTransaction()
                .add(R.id.fragmentContainer, UpdateProfileFragment.newInstance())
                .commit()
        }
    }

    private fun setupToolbar() {
        window.setStatusBarColor(ContextCompat.getColor(this, R.color.toolbar_color))
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back)
        // The icon is tinted after setNavigationIcon because the tint acts on that drawable, and
        // the safe call covers a null icon.
        toolbar.navigationIcon?.setTint(ResourcesCompat.getColor(resources, R.color.brandColor, null))
        toolbar.title = getString("personal_information")
        toolbar.setTitleTextColor(ResourcesCompat.getColor(resources, R.color.textPrimary, null))
        // The back arrow only closes this activity, which returns the user to whatever started it.
        toolbar.setNavigationOnClickListener { finish() }
    }
}
