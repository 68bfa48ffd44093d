package com.torneren.android.app.utils.preferences

/**
 * Miscellaneous flags that do not belong to a feature store.
 */
class MiscPreferences(private val storage: BasePreferencesStorage) {
    /**
     * Whether the pending event is an initial event.
     */
    var isInitialEvent: Boolean
        get() = storage.getBoolean("CORE_BOOT_EVENT", true)
        set(value) = storage.saveBoolean("CORE_BOOT_EVENT", value)
}
