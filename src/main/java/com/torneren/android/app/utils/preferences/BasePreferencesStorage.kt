/*
 * Key/value contract the preference classes depend on: each typed getter takes a fallback default
 * and pairs with a save of the same type, plus remove for deleting a key.
 */
package com.torneren.android.app.utils.preferences

interface BasePreferencesStorage {

    fun getBoolean(key: String, defaultValue: Boolean): Boolean

    fun saveBoolean(key: String, value: Boolean)

    fun getString(key: String, defaultValue: String): String

    fun saveString(key: String, value: String)

    fun getInt(key: String, defaultValue: Int): Int

    fun saveInt(key: String, value: Int)

    fun getStringSet(key: String, defaultValue: Set<String>): Set<String>

    fun saveStringSet(key: String, value: Set<String>)

    fun remove(key: String)
}
