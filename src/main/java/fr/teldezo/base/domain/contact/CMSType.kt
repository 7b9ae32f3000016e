package fr.teldezo.base.domain.contact

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * The CMS pages the API serves; title is the key of the page's translated title.
 */
@Parcelize
enum class CMSType(val title: String) : Parcelable {
    CGU("cgu"),
    LEGAL("legal"),
    CGV("cgv"),
    ABOUT("about")
}
