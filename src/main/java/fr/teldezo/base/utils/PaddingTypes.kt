/*
 * Holds three padding sizes, small, medium and big, as integers.
 */
package fr.teldezo.base.utils

data class PaddingTypes(
    val small: Int,
    val medium: Int,
    val big: Int
)
