/*
 * Device categories, each with the lowercase string sent in the User-Agent.
 */
package fr.teldezo.base.remote

enum class DeviceType(val value: String) {
    PHONE("phone"),
    TABLET("tablet"),
    TV("tv")
}
