/*
 * Converts objects by a JSON round trip through Gson: serialize the source, then read it back as
 * the target type.
 */
package fr.teldezo.base.utils.ext

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

inline fun <reified I : Any, reified O : Any> I.convert(gson: Gson): O
        = gson.fromJson(gson.toJson(this), object: TypeToken<O>() {}.type)

/**
 * Every JSON property must read as a string; the keys are the serialized field names.
 */
fun <T : Any> T.serializeToMap(gson: Gson): Map<String, String> {
    return gson.run {
        fromJson(toJson(this@serializeToMap), object : TypeToken<Map<String, String>>() {}.type)
    }
}

/**
 * @param T the class the map is converted to
 */
inline fun <reified T> Map<String, String?>.toDataClass(gson: Gson): T = gson.run {
        fromJson(toJson(this@toDataClass), object : TypeToken<T>() {}.type)
    }
