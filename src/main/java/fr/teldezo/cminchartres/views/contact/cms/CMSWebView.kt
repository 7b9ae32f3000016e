/*
 * Activity that hosts the CMS web fragment. It loads the CMS Koin module, inflates the frame
 * layout and places a fragment built from its own intent extras, so the fragment gets the same
 * type and toolbar flag.
 */
package fr.teldezo.cminchartres.views.contact.cms

import android.os.Bundle
import fr.teldezo.base.domain.cms.cmsModule
import fr.teldezo.base.view.OrientationActivity
import fr.teldezo.cminchartres.R
import org.koin.core.context.loadKoinModules

class CMSWebView : OrientationActivity() {
    private val args by lazy { CMSWebViewArgs.deserializeFrom(intent) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_webview)
        loadKoinModules(listOf(cmsModule))
        supportFragmentManager.beginTransaction().apply {
            replace(R.id.web_frame, CMSWebViewFragment.getInstance(intent), CMSWebView.TAG).commit()
        }
    }

    companion object {
        const val TAG = "CMSWebView_activity"
    }

}
