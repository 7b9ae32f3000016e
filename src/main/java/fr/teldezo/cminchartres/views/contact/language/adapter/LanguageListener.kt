/*
 * Callback the adapter invokes with the tapped item and its position.
 */
package fr.teldezo.cminchartres.views.contact.language.adapter

interface LanguageListener {
    fun onLanguageClicked(language: AppLanguage, position: Int)
}
