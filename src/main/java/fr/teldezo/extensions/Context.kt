package fr.teldezo.extensions

import android.content.Context
import fr.teldezo.dictionarymanager.AppDb

/**
 * Extension to get string from dictionary. If no string, get the string from the resources
 */
inline fun Context.getString(key: String): String {
    // Lookup order is the database value, then the string resource named by key, then the key
    // itself when no resource matches.
    return AppDb.getInstance(this).dictionaryDao.getValue(key) ?: try{ resources.getString(resources.getIdentifier(key, "string", packageName))}catch (e: Exception){ key }
}

/**
 * The same lookup for callers that pass the context first.
 */
@JvmName("getStringWithContext")
fun getString(context: Context, key: String): String = context.getString(key)
