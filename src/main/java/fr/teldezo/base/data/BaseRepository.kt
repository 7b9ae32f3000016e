/*
 * Empty abstract class that defines no members, state or behaviour.
 */
package fr.teldezo.base.data

abstract class BaseRepository {
}
