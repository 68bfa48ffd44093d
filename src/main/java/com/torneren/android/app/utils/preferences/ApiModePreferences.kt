package com.torneren.android.app.utils.preferences

import com.torneren.android.app.data.ApiModeStore

/**
 * Wraps the shared storage with fixed keys; "api_mode" falls back to "prod" and "url" to an empty
 * string when nothing is saved.
 */
class ApiModePreferences(private val storage: BasePreferencesStorage) : ApiModeStore {
    /** Preferences entrance for dev options to choose api mode. */
    override var apiMode: String
        get() = storage.getString("api_mode", "prod")
        set(value) = storage.saveString("api_mode", value)

    /** Preferences entrance for overriding the feature domain API url. */
    override var featureDomain: String
        get() = storage.getString("url", "")
        set(value) = storage.saveString("url", value)
}
