/*
 * Wraps two SharedPreferences files behind the BasePreferencesStorage key/value contract. All the
 * typed get/save overrides go through getPreferences() with its false default, while the two
 * DefaultPreferenceString helpers use the PreferenceManager default file directly. Each typed save
 * writes synchronously with commit(). When commit returns false, it logs a
 * SaveToPreferencesException with the key and value instead of throwing, so the caller's save
 * returns normally. Both files are opened lazily on first access, so constructing this class
 * touches neither file.
 */
package com.torneren.android.app.utils.preferences

import android.content.Context
import android.content.SharedPreferences
import androidx.preference.PreferenceManager
import com.torneren.android.app.utils.kotlinextensions.LOG_TAG
import timber.log.Timber

/**
 * Main store for app preferences. Every get/save here goes to the private "com.torneren.android"
 * file, never the default preferences file.
 */
class AppPreferencesStorage(private val context: Context) : BasePreferencesStorage {

    private val preferences: SharedPreferences by lazy {
        context.getSharedPreferences("com.torneren.android", Context.MODE_PRIVATE)
    }

    private val defaultPreferences: SharedPreferences by lazy {
        PreferenceManager.getDefaultSharedPreferences(context)
    }

    /**
     * Only callers passing true get the default file; every override in this class calls it with
     * no argument and so uses the private file.
     */
    fun getPreferences(isDefault: Boolean = false): SharedPreferences {
        return if (isDefault) defaultPreferences else preferences
    }

    override fun getBoolean(key: String, defaultValue: Boolean): Boolean {
        return getPreferences().getBoolean(key, defaultValue)
    }

    override fun saveBoolean(key: String, value: Boolean) {
        getPreferences().edit().putBoolean(key, value).also { editor ->
            if (!editor.commit()) {
                reportPreferenceException(key, value.toString())
            }
        }
    }

    override fun getString(key: String, defaultValue: String): String {
        // The elvis fallback keeps the result non-null, because the platform getter is typed
        // nullable.
        return getPreferences().getString(key, defaultValue) ?: defaultValue
    }

    override fun saveString(key: String, value: String) {
        getPreferences().edit().putString(key, value).also { editor ->
            if (!editor.commit()) {
                reportPreferenceException(key, value)
            }
        }
    }

    override fun getInt(key: String, defaultValue: Int): Int {
        return getPreferences().getInt(key, defaultValue)
    }

    override fun saveInt(key: String, value: Int) {
        getPreferences().edit().putInt(key, value).also { editor ->
            if (!editor.commit()) {
                reportPreferenceException(key, value.toString())
            }
        }
    }

    override fun getStringSet(key: String, defaultValue: Set<String>): Set<String> {
        return getPreferences().getStringSet(key, defaultValue) ?: defaultValue
    }

    override fun saveStringSet(key: String, value: Set<String>) {
        getPreferences().edit().putStringSet(key, value).also { editor ->
            if (!editor.commit()) {
                reportPreferenceException(key, value.toString())
            }
        }
    }

    override fun remove(key: String) {
        getPreferences().edit().remove(key).commit()
    }

    /**
     * Helper to access the shared preferences of PreferenceManager.
     *
     * @param key - key for preference
     * @param defaultValue - default value for preference
     */
    fun getDefaultPreferenceString(key: String, defaultValue: String): String {
        return defaultPreferences.getString(key, defaultValue) ?: defaultValue
    }

    /**
     * Helper to access the shared preferences of PreferenceManager.
     *
     * @param key - key for preference
     * @param value - value for preference
     */
    fun saveDefaultPreferenceString(key: String, value: String?) {
        // Writes only when the new value differs from the stored one. For example, null with no
        // stored key compares null to null and skips the commit. An empty or blank value with a
        // stored value enters the branch and removes the key.
        if (defaultPreferences.getString(key, null) != value) {
            with(defaultPreferences.edit()) {
                // Null, empty or whitespace-only values remove the key instead of being stored, so
                // this method never writes a blank string.
                if (value?.isNotBlank() == true) {
                    putString(key, value)
                } else {
                    remove(key)
                }
            }.commit()
        }
    }

    /** Generic error reporting for SharedPreferences saving operations. */
    private fun reportPreferenceException(key: String, value: String) {
        val pref = "key: $key - value: $value"
        val exception = SaveToPreferencesException()
        // Logged at error level with the exception attached for its stack trace; nothing is
        // rethrown.
        Timber.tag(LOG_TAG).e(exception, pref)
    }

    /** Save to preferences exception impl class. */
    private class SaveToPreferencesException : Exception("Error saving value to the Shared Preferences.")
}
