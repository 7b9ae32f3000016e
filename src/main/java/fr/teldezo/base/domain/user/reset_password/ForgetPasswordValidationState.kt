package fr.teldezo.base.domain.user.reset_password

/**
 * When no message is given, errorStr defaults to the "form_empty_error" key.
 */
class ForgetPasswordValidationState(val type: ForgetPasswordValidationType, val isValid: Boolean, val errorStr : String? = "form_empty_error")
