package fr.teldezo.base.domain.user.reset_password

/**
 * Names which field of the password reset form a validation state refers to.
 */
enum class ForgetPasswordValidationType {
    EMAIL
}
