package fr.teldezo.base.domain.contact

/**
 * One row of the settings screen: its title and where it leads.
 */
data class LegalsLink(val title: String, val url: String)
