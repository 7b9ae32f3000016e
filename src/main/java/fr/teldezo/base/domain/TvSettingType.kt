/*
 * Parcelable setting kinds, each passing its name, which has its own default, up as the base
 * title.
 */
package fr.teldezo.base.domain

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

sealed class TvSettingType private constructor(val title: String) : Parcelable {
    /**
     * Parcelize generates the parcel code from name.
     */
    @Parcelize
    data class Legal(val name: String = "contact_cgu") : TvSettingType(name)

    @Parcelize
    data class Confidentiality(val name: String = "contact_confidentiality") : TvSettingType(name)
}
