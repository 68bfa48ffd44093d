/*
 * Persists permission bookkeeping, a location disclaimer version and a ratings popup flag through
 * BasePreferencesStorage under fixed keys. Each permission setter saves the whole set it is given,
 * so recording a change means reading the set, building a new one and assigning it back.
 */
package com.torneren.android.app.utils.preferences

import android.annotation.SuppressLint
import com.torneren.android.app.application.permissions.PermissionInfoDataStore

class PermissionsPreferences(private val storage: BasePreferencesStorage) : PermissionInfoDataStore {
    /**
     * Reads an empty set when nothing has been stored under the key.
     */
    override var askedPermissionsSet: Set<String>
        @SuppressLint("MutatingSharedPrefs")
        get() = storage.getStringSet("askedPermissions", emptySet())
        @SuppressLint("ApplySharedPref", "CommitPrefEdits")
        set(newSet) {
            storage.saveStringSet("askedPermissions", newSet)
        }

    override var neverAskAgainPermissionsSet: Set<String>
        @SuppressLint("MutatingSharedPrefs")
        get() = storage.getStringSet("neverAskAgainPermissions", emptySet())
        @SuppressLint("ApplySharedPref", "CommitPrefEdits")
        set(newSet) {
            storage.saveStringSet("neverAskAgainPermissions", newSet)
        }

    /**
     * Version of the location disclaimer the user agreed to.
     */
    var agreedToLocationDisclaimerVersion: Int
        set(versionNumber) = storage.saveInt("agreed_location_disclaimer_version", versionNumber)
        get() = storage.getInt("agreed_location_disclaimer_version", -1)


    /**
     * Whether the store ratings popup should be shown.
     */
    var showStoreRatingsPopup: Boolean
        get() = storage.getBoolean("show_ratings_popup", false)
        set(newValue) = storage.saveBoolean("show_ratings_popup", newValue)
}
