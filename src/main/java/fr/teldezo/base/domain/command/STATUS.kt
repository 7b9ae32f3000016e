/*
 * Pairs each status constant with the lowercase string kept in value.
 */
package fr.teldezo.base.domain.command

enum class STATUS(val value: String) {
    READY(value = "ready"),
    PENDING(value = "pending"),
    RUNNING(value = "running")
}
