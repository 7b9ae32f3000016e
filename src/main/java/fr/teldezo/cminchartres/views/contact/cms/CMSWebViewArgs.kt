/*
 * Holds the CMS type, read back from either an intent or a fragment bundle under the same key.
 * Both readers assert non-null, so they throw if the type extra is missing.
 */
package fr.teldezo.cminchartres.views.contact.cms

import android.content.Intent
import android.os.Bundle
import fr.teldezo.base.domain.contact.CMSType

class CMSWebViewArgs(val type: CMSType) {
    companion object {
        const val CMS_TYPE = "cms_type"
        const val CMS_FULL_TOOLBAR = "cms_full_toolbar"
        fun deserializeFrom(intent: Intent): CMSWebViewArgs {
            return CMSWebViewArgs(type = intent.getParcelableExtra(CMS_TYPE)!!)
        }

        fun deserializeFrom(bundle: Bundle): CMSWebViewArgs {
            return CMSWebViewArgs(type = bundle.getParcelable(CMS_TYPE)!!)
        }
    }
}
