package fr.teldezo.base.domain.user.inscription_connection

/**
 * Names which field of the log-in form a validation state refers to.
 */
enum class ConnectionValidationType {
    EMAIL,
    PASSWORD
}
