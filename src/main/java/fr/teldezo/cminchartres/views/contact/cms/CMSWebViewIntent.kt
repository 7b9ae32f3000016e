/*
 * Builds the intent that opens the CMS web activity for a type, leaving the toolbar flag at its
 * default.
 */
package fr.teldezo.cminchartres.views.contact.cms

import android.content.Context
import android.content.Intent
import android.os.Parcelable
import fr.teldezo.base.domain.contact.CMSType

fun Context.CmsWebViewIntent(type: CMSType): Intent = Intent(this, CMSWebView::class.java).apply {
    putExtra(CMSWebViewArgs.CMS_TYPE, type as Parcelable)
}
