package fr.teldezo.base.domain.contact

/**
 * When no message is given, errorStr defaults to the "form_empty_error" key.
 */
class ContactValidationState(val isValid: Boolean, val errorStr: String? = "form_empty_error")
