/*
 * Maps each sortable field to the snake_case string held in value.
 */
package fr.teldezo.base.domain.command

enum class ORDER_BY(val value: String) {
    ID("id"),
    CREATED_AT("created_at"),
    EVENT_DATE("event_date"),
    RATING("rating"),
    TITLE("title"),
    TYPE("type")
}
