package com.torneren.android.app.utils.preferences

import com.torneren.android.app.application.SevereWeatherStore

/**
 * Severe weather settings; zip codes are saved as one comma-joined string.
 */
class SevereWeatherPreferences(
    private val storage: BasePreferencesStorage
) : SevereWeatherStore {
    /**
     * Preferences entrance for severe weather zip codes.
     */
    override var severeWeatherZips: Array<String>?
        get() {
            // An empty stored string splits into [""], which the next line turns into null.
            val zips = storage.getString("severe_weather_zips", "")
                .split(",").toTypedArray()
            // Example: "" gives null, "12345" gives ["12345"], and "1,2" gives ["1", "2"].
            return if (zips.size > 1 || (zips.size == 1 && zips[0].isNotEmpty())) zips else null
        }
        set(value) {
            // Null and an empty array both save as "", and both read back as null.
            val valueString = if (value == null) "" else value.joinToString(",")
            storage.saveString("severe_weather_zips", valueString)
        }

    /**
     * Home Dashboard Severe Weather Urgent Type - Follow Me Weather enablement.
     */
    override var isFollowMeEnabled: Boolean
        get() = storage.getBoolean("follow_me_weather_enabled", false)
        set(value) = storage.saveBoolean("follow_me_weather_enabled", value)

    /**
     * Home Dashboard Severe Weather Urgent Type - Storm Approaching enablement.
     */
    override var isStormApproachingEnabled: Boolean
        get() = storage.getBoolean("storm_approaching_enabled", false)
        set(value) = storage.saveBoolean("storm_approaching_enabled", value)

    /**
     * Home Dashboard Severe Weather Urgent Type - Storm Approaching latitude for On and Off Ramp.
     */
    override var savedStormApproachingLatitude: String
        get() = storage.getString("storm_approaching_latitude", "0.0")
        set(value) = storage.saveString("storm_approaching_latitude", value)

    /**
     * Home Dashboard Severe Weather Urgent Type - Storm Approaching longitude for On and Off Ramp.
     */
    override var savedStormApproachingLongitude: String
        get() = storage.getString("storm_approaching_longitude", "0.0")
        set(value) = storage.saveString("storm_approaching_longitude", value)

    /**
     * Home Dashboard Severe Weather Urgent Type - Lightning Nearby latitude for On and Off Ramp.
     */
    override var savedLightningNearbyLatitude: String
        get() = storage.getString("lightning_nearby_latitude", "0.0")
        set(value) = storage.saveString("lightning_nearby_latitude", value)

    /**
     * Home Dashboard Severe Weather Urgent Type - Lightning Nearby longitude for On and Off Ramp.
     */
    override var savedLightningNearbyLongitude: String
        get() = storage.getString("lightning_nearby_longitude", "0.0")
        set(value) = storage.saveString("lightning_nearby_longitude", value)


    /**
     * Home Dashboard Severe Weather Urgent Type - Lightning Nearby enablement.
     */
    override var isLightningNearbyEnabled: Boolean
        get() = storage.getBoolean("lightning_nearby_enabled", false)
        set(value) = storage.saveBoolean("lightning_nearby_enabled", value)
}
