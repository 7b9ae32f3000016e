package fr.teldezo.base.domain.user.inscription_connection

/**
 * When no message is given, errorStr defaults to the "form_empty_error" key.
 */
class ConnectionValidationState(val type: ConnectionValidationType, val isValid: Boolean, val errorStr : String? = "form_empty_error")
