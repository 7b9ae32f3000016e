/*
 * Groups screen-view tracking and event tracking so callers get both analytics through one value.
 */
package fr.teldezo.base.analytics

data class AnalyticsProvider(val screen: ScreenAnalytics,
                             val events: EventAnalytics)
