package fr.teldezo.base.domain.user.update_profile

/**
 * When no message is given, errorStr defaults to the "form_empty_error" key.
 */
class UpdateProfileValidationState(val type: UpdateProfileValidationType, val isValid: Boolean, val errorStr : String? = "form_empty_error")
