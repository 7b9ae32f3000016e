package fr.teldezo.base.domain.user.create_user

/**
 * Names which field of the account creation form a validation state refers to.
 */
enum class CreateUserValidationType {
    FIRST_NAME,
    LAST_NAME,
    EMAIL,
    USER_NAME,
    PASSWORD,
    PASSWORD_REPEAT
}
