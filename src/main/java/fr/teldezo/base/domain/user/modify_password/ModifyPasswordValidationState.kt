/*
 * Records whether one password field passed validation; the error defaults to form_empty_error.
 */
package fr.teldezo.base.domain.user.modify_password

class ModifyPasswordValidationState(val type: ModifyPasswordValidationType, val isValid: Boolean, val errorStr : String? = "form_empty_error")
