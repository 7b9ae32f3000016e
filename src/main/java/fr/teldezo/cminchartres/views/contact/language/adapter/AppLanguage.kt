/*
 * Pairs an ApiLanguage with a mutable selection flag for the list.
 */
package fr.teldezo.cminchartres.views.contact.language.adapter

import fr.teldezo.base.domain.language.ApiLanguage

data class AppLanguage(val apiLanguage: ApiLanguage, var isSelected: Boolean = false)
