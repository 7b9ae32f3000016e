package fr.teldezo.base.domain.user.create_user

/**
 * When no message is given, errorStr defaults to the "form_empty_error" key.
 */
class CreateUserValidationState(val type: CreateUserValidationType, val isValid: Boolean, val errorStr : String? = "form_empty_error")
