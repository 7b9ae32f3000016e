/*
 * Hosts the password-change form. It shows as a dialog-styled window on tablets and with the base
 * app theme otherwise. It sets up a toolbar whose back arrow finishes the activity, and adds
 * ModifyPasswordFragment only on first creation.
 */
package fr.teldezo.cminchartres.views.account.modify_password

import android.content.res.Resources
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import fr.teldezo.cminchartres.R
import fr.teldezo.cminchartres.views.account.modify_password.fragment.ModifyPasswordFragment
import fr.teldezo.extensions.getString
import kotlinx.android.synthetic.main.activity_modify_password.*

class ModifyPasswordActivity : AppCompatActivity() {

    // The style is applied with force true on top of the theme from super, so its attributes
    // override existing ones; R.bool.isTablet selects which style.
    override fun getTheme(): Resources.Theme {
        val theme = super.getTheme()

        when{
            resources.getBoolean(R.bool.isTablet) ->theme.applyStyle(R.style.AppTheme_Dialog, true)

            else ->theme.applyStyle(R.style.Base_AppTheme, true)
        }
        return theme
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_modify_password)
        // Must follow setContentView, because toolbar is a synthetic view from
        // activity_modify_password.
        setupToolbar()

        // Places the password form in the container declared by activity_modify_password; a
        // recreated activity keeps the form the fragment manager restored.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .add(R.id.fragmentContainer, ModifyPasswordFragment.newInstance())
                .commit()
        }
    }

    private fun setupToolbar(){

        window.setStatusBarColor(ContextCompat.getColor(this, R.color.toolbar_color))

        toolbar.setNavigationIcon(R.drawable.ic_arrow_back)
        toolbar.navigationIcon?.setTint(ResourcesCompat.getColor(resources, R.color.brandColor,null))
        // The title text is looked up by its key through the getString extension, not by a
        // resource ID.
        toolbar.title = getString(this, "password_modification_title")
        toolbar.setTitleTextColor(ResourcesCompat.getColor(resources, R.color.textPrimary,null))
        toolbar.setNavigationOnClickListener{
            finish()
        }
    }
}
