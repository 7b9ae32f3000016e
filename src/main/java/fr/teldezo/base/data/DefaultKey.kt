/*
 * Pairs a preference name with the class Gson decodes its JSON into.
 */
package fr.teldezo.base.data

sealed class DefaultKey<T> (val key: String, val clazz: Class<T>){
}
