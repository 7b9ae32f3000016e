/*
 * Classifies the running device from two boolean resources.
 */
package fr.teldezo.base.remote

import android.content.Context

import fr.teldezo.base.R

object DeviceTypeUtils {

    fun getDeviceType(context: Context): DeviceType {
        val isTv = context.resources.getBoolean(R.bool.isTv)
        val isTablet = context.resources.getBoolean(R.bool.isTablet)
        // TV is checked first, so a device flagged as both TV and tablet counts as TV.
        return when {
            isTv -> DeviceType.TV
            isTablet -> DeviceType.TABLET
            else -> DeviceType.PHONE
        }
    }
}
