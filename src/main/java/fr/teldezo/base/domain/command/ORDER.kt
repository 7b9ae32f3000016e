/*
 * Maps the two sort directions to the lowercase strings held in value.
 */
package fr.teldezo.base.domain.command

enum class ORDER(val value: String) {
    ASC("asc"),
    DESC("desc")

}
