/*
 * Exposes the zip settings through BasePreferencesStorage using the same keys as
 * WeatherPreferences, so when both classes hold the same storage, each reads what the other wrote.
 */
package com.torneren.android.app.utils.preferences

import com.torneren.android.app.utils.IZipStore

internal class ZipPreferences(private val storage: BasePreferencesStorage) : IZipStore {

    override var defaultZipString: String
        get() = storage.getString("PREFS_DEFAULT_ZIPCODE", "")
        set(value) = storage.saveString("PREFS_DEFAULT_ZIPCODE", value)

    override var userManuallyInputtedZipString: String
        get() = storage.getString("PREFS_USER_MANUALLY_INPUTTED_ZIPCODE", "")
        set(value) = storage.saveString("PREFS_USER_MANUALLY_INPUTTED_ZIPCODE", value)

    override var userLocationZip: String
        get() = storage.getString("PREFS_USER_LOCATION_ZIPCODE", "")
        set(value) = storage.saveString("PREFS_USER_LOCATION_ZIPCODE", value)

    override var zipQueries: String
        get() = storage.getString("PREFS_ZIP_QUERIES", "")
        set(value) = storage.saveString("PREFS_ZIP_QUERIES", value)


    /**
     * This class offers no setter for the follow-me flag and reads it with a default of false;
     * WeatherPreferences writes the same key.
     */
    override val isFollowMeEnabled: Boolean
        get() = storage.getBoolean("follow_me_weather_enabled", false)

}
