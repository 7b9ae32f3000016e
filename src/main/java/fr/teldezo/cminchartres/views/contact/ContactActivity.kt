/*
 * Shows a closable list of four link rows: the account entry, the current language,
 * confidentiality and terms. onCreate loads the screen's Koin module, sets up the toolbar and
 * builds the list. The view model is resolved lazily during the list build, after the module is
 * loaded. Row contents come from the saved language and profile in preferences and from the view
 * model's login check, and each row opens another screen. On tablets getTheme applies a dialog
 * style.
 */
package fr.teldezo.cminchartres.views.contact

import android.content.Intent
import android.content.res.Resources
import android.os.Bundle
import android.os.Parcelable
import androidx.core.content.ContextCompat
import com.airbnb.epoxy.Carousel
import fr.teldezo.base.analytics.AnalyticsProvider
import fr.teldezo.base.data.Language
import fr.teldezo.base.data.Profile
import fr.teldezo.base.domain.PreferencesRepository
import fr.teldezo.base.domain.contact.CMSType
import fr.teldezo.base.domain.contact.LegalsLink
import fr.teldezo.base.domain.language.ApiLanguage
import fr.teldezo.base.view.interstitial.ScreenCountActivity
import fr.teldezo.cminchartres.R
import fr.teldezo.cminchartres.views.account.inscription_connection.InscriptionConnectionActivity
import fr.teldezo.cminchartres.views.account.my_account.MyAccountActivity
import fr.teldezo.cminchartres.views.account.my_account_tab.MyAccountTabActivity
import fr.teldezo.cminchartres.views.contact.cms.CmsWebViewIntent
import fr.teldezo.cminchartres.views.contact.language.ChooseLanguageActivity
import fr.teldezo.cminchartres.views.models.ContactLinkModel_
import fr.teldezo.extensions.getString
import kotlinx.android.synthetic.main.activity_contact.*
import org.koin.android.ext.android.get
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.context.loadKoinModules

class ContactActivity : ScreenCountActivity() {

    val analytic by lazy { get<AnalyticsProvider>() }
    private val preferences by lazy { get<PreferencesRepository>() }
    private val viewModel by lazy { getViewModel<ContactActivityViewModel>() }


    /**
     * The framework can call this more than once, and each call reapplies the style to the same
     * theme; force true lets the chosen style overwrite attributes already set.
     */
    override fun getTheme(): Resources.Theme {
        val currentTheme = super.getTheme()
        if (resources.getBoolean(R.bool.isTablet)) {
            currentTheme.applyStyle(R.style.AppTheme_Dialog, true)
        } else {
            currentTheme.applyStyle(R.style.Base_AppTheme, true)
        }
        return currentTheme
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_contact)

        // Placed before updateList because viewModel is resolved lazily during the list build.
        loadKoinModules(listOf(contactActivityModule))

        toolbar.setNavigationIcon(R.drawable.ic_close)
        toolbar.setNavigationOnClickListener { finish() }
        window.statusBarColor = ContextCompat.getColor(this, R.color.toolbar_color)
        // This is a global Epoxy setting: null disables the default snap helper for every Carousel
        // created afterwards, not only this screen's.
        Carousel.setDefaultGlobalSnapHelperFactory(null)
        updateList()
    }

    private fun updateList(){
        // The lambda reads login state, preferences and the view model each time Epoxy builds
        // models, so a rebuild reflects their current values.
        contaact_list.withModels {
            // Falls back to French when no language has been saved yet
            val currentLanguage = preferences.get(Language) ?: ApiLanguage("Français",
                "fr_FR",
                "fr",
                "FR")
            // Ids 5 to 8 are fixed so the list keeps the same rows between builds; they must stay
            // distinct.
            val account = ContactLinkModel_().id(5L).apply {
                if (viewModel.isUserConnected()) {
                    // The account title is a format string filled with the saved profile's first
                    // name.
                    link = LegalsLink(String.format(this@ContactActivity.getString("my_account_title"), preferences.get(Profile)?.firstName), "")
                    // Uses the same isTablet flag as getTheme to pick the tabbed account screen.
                    onClick = {
                        startActivity(Intent(this@ContactActivity, if (resources.getBoolean(R.bool.isTablet)) MyAccountTabActivity::class.java else MyAccountActivity::class.java))
                    }
                } else {
                    // Without ARG_DISPLAYED_CONTACT_AFTER_CONNECTION, a login comes back here.
                    link = LegalsLink(this@ContactActivity.getString("inscription_connection"), "")
                    onClick = { startActivity(Intent(this@ContactActivity, InscriptionConnectionActivity::class.java)) }
                }
            }
            val language = ContactLinkModel_().id(6L).apply {
                link = LegalsLink(currentLanguage.name, "")
                // The language is captured when the row is built and sent as the default choice;
                // the cast picks putExtra's Parcelable overload.
                onClick = {
                    val intent = Intent(this@ContactActivity, ChooseLanguageActivity::class.java)
                    intent.putExtra("default_language", currentLanguage as Parcelable)
                    startActivity(intent)
                }
            }
            val legal = ContactLinkModel_().id(7L).apply {
                link = LegalsLink(this@ContactActivity.getString("contact_confidentiality"), "")
                // Both CMS rows open the same viewer, differing only in CMSType.
                onClick = { startActivity(CmsWebViewIntent(CMSType.LEGAL)) }
            }
            val cgu = ContactLinkModel_().id(8L).apply {
                link = LegalsLink(this@ContactActivity.getString("contact_cgu"), "")
                onClick = { startActivity(CmsWebViewIntent(CMSType.CGU)) }
            }
            // Rows appear in the order they are added: account, language, then confidentiality,
            // then terms.
            account.addTo(this)
            language.addTo(this)
            legal.addTo(this)
            cgu.addTo(this)
        }
    }

    override fun onResume() {
        super.onResume()
        // Logs the screen each time it returns to the foreground, including after leaving any of
        // the opened rows.
        analytic.screen.settings(this)
    }

}
