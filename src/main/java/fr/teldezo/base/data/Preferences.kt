/*
 * Keeps typed values in SharedPreferences as Gson JSON strings, one string per DefaultKey name.
 * Because get and set are operators, callers write preferences[key] and preferences[key] = value.
 */
package fr.teldezo.base.data

import android.content.SharedPreferences

import com.google.gson.Gson

open class Preferences(val gson: Gson, val sharedPreferences: SharedPreferences) {

    operator fun <T> get(key: DefaultKey<T>, defaultValue: T? = null): T? {
        val json = sharedPreferences.getString(key.key, "")
        // A missing key reads back as the empty string and yields defaultValue, and so does text
        // Gson cannot parse. A stored JSON null, written by set(key, null), returns null instead.
        return if(json != null && json.isEmpty()){
            defaultValue
        }else {
            try {
                this.gson.fromJson<T>(json, key.clazz)
            }catch (e: Exception){
                defaultValue
            }
        }
    }

    operator fun <T> set(key: DefaultKey<T>, value: T?) {
        sharedPreferences.edit {
            putString(key.key, gson.toJson(value))
        }
    }

    fun <T> setCommit(key: DefaultKey<T>, value: T) {
        sharedPreferences.editCommit {
            putString(key.key, gson.toJson(value))
        }
    }

    fun removeUserInformation(){
        sharedPreferences.edit {
        }
    }
}
