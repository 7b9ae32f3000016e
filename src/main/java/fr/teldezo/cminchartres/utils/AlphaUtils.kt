/*
 * Holds the half and full alpha levels on a 0–255 scale.
 */
package fr.teldezo.cminchartres.utils

class AlphaUtils {
    companion object {
        const val HALF_ALPHA = 128
        const val FULL_ALPHA = 255
    }
}
