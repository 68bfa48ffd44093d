/*
 * Stores weather settings as key-value entries in a BasePreferencesStorage. Each property reads
 * its key with a fixed default and writes straight back through the storage, with no caching in
 * between. The zip properties use the same keys as ZipPreferences. The severe weather zip list is
 * the only encoded value, kept as one comma-joined string.
 */
package com.torneren.android.app.utils.preferences

import com.torneren.android.app.R
import com.torneren.android.app.application.SevereWeatherStore
import com.torneren.android.app.utils.IZipStore
import com.torneren.android.app.utils.WeatherIconResourceStore

internal class WeatherPreferences(private val storage: BasePreferencesStorage) : WeatherIconResourceStore,
    SevereWeatherStore, IZipStore {
    /**
     * Falls back to the clear weather drawable until an icon id has been saved.
     */
    override var weatherIconResId: Int
        get() = storage.getInt("PREFS_WEATHER_ICON", R.drawable.bg_weather_clear)
        set(value) = storage.saveInt("PREFS_WEATHER_ICON", value)

    override var severeWeatherZips: Array<String>?
        get() {
            // Splitting an empty stored string gives one empty element, so an unset key yields
            // [""] rather than an empty array, while "12345,67890" yields two elements.
            val value = storage.getString("severe_weather_zips", "").split(",").toTypedArray()
            // A lone empty element means no zips were saved, so the getter returns null instead of
            // [""].
            return if (value.size > 1 || (value.size == 1 && value[0].isNotEmpty())) {
                value
            } else {
                null
            }
        }
        set(value) {
            // Null and an empty array both save as "", which the getter reads back as null.
            storage.saveString("severe_weather_zips", value?.joinToString(",") ?: "")
        }

    override var isFollowMeEnabled: Boolean
        get() = storage.getBoolean("follow_me_weather_enabled", false)
        set(value) = storage.saveBoolean("follow_me_weather_enabled", value)

    override var isStormApproachingEnabled: Boolean
        get() = storage.getBoolean("storm_approaching_enabled", false)
        set(value) = storage.saveBoolean("storm_approaching_enabled", value)

    override var isLightningNearbyEnabled: Boolean
        get() = storage.getBoolean("lightning_nearby_enabled", false)
        set(value) = storage.saveBoolean("lightning_nearby_enabled", value)

    /**
     * Coordinates are kept as strings, and "0.0" is returned when nothing has been saved; the
     * three other coordinate keys follow the same rule.
     */
    override var savedStormApproachingLatitude: String
        get() = storage.getString("storm_approaching_latitude", "0.0")
        set(value) = storage.saveString("storm_approaching_latitude", value)

    override var savedStormApproachingLongitude: String
        get() = storage.getString("storm_approaching_longitude", "0.0")
        set(value) = storage.saveString("storm_approaching_longitude", value)

    override var savedLightningNearbyLatitude: String
        get() = storage.getString("lightning_nearby_latitude", "0.0")
        set(value) = storage.saveString("lightning_nearby_latitude", value)

    override var savedLightningNearbyLongitude: String
        get() = storage.getString("lightning_nearby_longitude", "0.0")
        set(value) = storage.saveString("lightning_nearby_longitude", value)

    /**
     * Each zip string defaults to empty when unset.
     */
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

}
