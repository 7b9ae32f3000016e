/*
 * Fragment that shows one CMS page in a WebView. When the view is created, it logs a screen event
 * for the type, observes the view model state, sets up the toolbar and paints the WebView
 * background. Only then does it ask the view model for the content, and a success state loads the
 * returned HTML into the WebView. Its arguments come from getInstance, which copies the type and
 * toolbar flag out of the launching intent.
 */
package fr.teldezo.cminchartres.views.contact.cms

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import fr.teldezo.base.domain.BaseState
import fr.teldezo.base.domain.cms.CMSViewModel
import fr.teldezo.base.domain.cms.cmsModule
import fr.teldezo.base.domain.contact.CMSType
import fr.teldezo.base.view.BaseToolbarFragment
import fr.teldezo.cminchartres.R
import fr.teldezo.extensions.getString
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.context.loadKoinModules

class CMSWebViewFragment : BaseToolbarFragment(R.layout.fragment_webview) {


    // VIEW MODEL -----------------------------------------------------------------------

    private val viewModel: CMSViewModel by viewModel()
    /**
     * Reads the CMS type from the fragment arguments, which must already be set, as getInstance
     * does, or the first access throws.
     */
    private val args by lazy { CMSWebViewArgs.deserializeFrom(arguments!!) }

    override val statusBarColor: Int = R.color.toolbar_color

    override val layoutToolbar: Toolbar
        get() = requireView().findViewById(R.id.toolbar)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        loadKoinModules(listOf(cmsModule))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Only four types log a screen event; any other type skips analytics but still loads its
        // content.
        when (args.type) {
            CMSType.CGU -> viewModel.analytic.screen.settingsTOS(requireActivity())
            CMSType.LEGAL -> viewModel.analytic.screen.settingsLegal(requireActivity())
            CMSType.CGV -> viewModel.analytic.screen.settingsCGV(requireActivity())
            CMSType.ABOUT -> viewModel.analytic.screen.settingsAbout(requireActivity())
            else -> {
            }
        }
        // The observer is tied to the view lifecycle, so updates stop once the view is destroyed.
        viewModel.state.observe(viewLifecycleOwner) {
            this.renderState(it)
        }
        setupToolbar()

        // Set webview background colour before any content is loaded
        requireView().findViewById<WebView>(R.id.webView).setBackgroundColor(requireContext()
            .let { ContextCompat.getColor(it, R.color.background_color) })
        viewModel.getCMS(args.type)
    }

    private fun setupToolbar() {
        requireView().findViewById<Toolbar>(R.id.toolbar).also {
            it.title = requireContext().getString(args.type.title)
            // The close icon that finishes the activity appears when the flag is true or absent,
            // since it defaults to true; a false flag gives a toolbar without it.
            if (arguments?.getBoolean(CMSWebViewArgs.CMS_FULL_TOOLBAR, true) == true) {
                it.setNavigationIcon(R.drawable.ic_close)
                it.setNavigationOnClickListener { requireActivity().finish() }
            }
        }
        activity?.window?.statusBarColor = ContextCompat.getColor(requireContext(), R.color.toolbar_color)
    }

    private fun renderState(state: BaseState) {
        // Only success states render; any other state leaves the WebView unchanged. Content loads
        // as UTF-8 HTML with no base URL.
        when (state) {
            is BaseState.CMSSuccess -> requireView().findViewById<WebView>(R.id.webView).loadDataWithBaseURL(null, state.cms.getFormattedCMS(requireContext()), "text/html", "utf-8", null)
            else -> {
            }
        }
    }

    companion object {
        fun getInstance(intent: Intent) = CMSWebViewFragment().also {
            it.arguments = Bundle().also { bundle ->
                bundle.putParcelable(CMSWebViewArgs.CMS_TYPE, intent.getParcelableExtra(CMSWebViewArgs.CMS_TYPE))
                bundle.putBoolean(CMSWebViewArgs.CMS_FULL_TOOLBAR, intent.getBooleanExtra(CMSWebViewArgs.CMS_FULL_TOOLBAR, true))
            }
        }
    }
}
