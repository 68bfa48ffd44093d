package com.velsarix.android

import android.content.Context
import android.content.SharedPreferences

/**
 * Class encapsulating SharedPreferences standardizes saving, restoring and removing values
 * from Preferences storage
 */
class PNSharedPreferences(
    context: Context,
    name: String,
    mode: Int = Context.MODE_PRIVATE
) {
    /**
     * MODE_PRIVATE by default, so only this app can read the file.
     */
    val prefs: SharedPreferences = context.getSharedPreferences(name, mode)

    companion object {
        /**
         * Allow static access to getting string, since this is the most common use case
         */
        fun getString(instance: PNSharedPreferences, key: String): String? {
            // Returns null when the key is absent.
            return instance.prefs.getString(key, null)
        }

        /**
         * Static function to write a value to an editor
         * Accepts any type and doesn't throw the nullability warning since that is an expected case
         * Throws an exception if the value is not a supported type
         */
        private fun writeEditorValue(edit: SharedPreferences.Editor, key: String, value: Any?) {
            when (value) {
                // A null value deletes the key, so callers can clear a setting through putValue.
                null -> edit.remove(key)
                is String -> edit.putString(key, value)
                is Int -> edit.putInt(key, value)
                is Float -> edit.putFloat(key, value)
                is Boolean -> edit.putBoolean(key, value)
                is Long -> edit.putLong(key, value)
                else -> {
                    // Types SharedPreferences cannot store fail here, before anything is written.
                    throw UnsupportedOperationException("Unsupported type ${value::class.qualifiedName} for key $key")
                }
            }
        }
    }

    fun getString(key: String): String? = getString(this, key)

    inline fun <reified T> getValue(key: String): T? = prefs.all[key] as? T

    inline fun <reified T> getValue(key: String, default: T): T = getValue<T>(key) ?: default

    fun putValue(key: String, value: Any?) {
        val edit = prefs.edit()
        writeEditorValue(edit, key, value)
        // apply writes asynchronously and reports no result.
        edit.apply()
    }

    fun putValueSync(key: String, value: Any?) {
        val edit = prefs.edit()
        writeEditorValue(edit, key, value)
        // commit writes on the calling thread; its boolean result is discarded.
        edit.commit()
    }

    fun removeValue(key: String) {
        val edit = prefs.edit()
        edit.remove(key)
        edit.apply()
    }
}
