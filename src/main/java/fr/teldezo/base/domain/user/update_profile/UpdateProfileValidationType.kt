package fr.teldezo.base.domain.user.update_profile

/**
 * Names which field of the profile form a validation state refers to.
 */
enum class UpdateProfileValidationType {
    FIRSTNAME,
    LASTNAME,
    USERNAME
}
