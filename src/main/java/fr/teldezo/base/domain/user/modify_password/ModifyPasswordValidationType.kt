/*
 * Names the three password form fields that a validation state can refer to.
 */
package fr.teldezo.base.domain.user.modify_password

enum class ModifyPasswordValidationType {
    OLD_PASSWORD,
    NEW_PASSWORD,
    NEW_PASSWORD_REPEAT
}
