package com.torneren.android.app.utils.preferences

import com.elnefen.android.hub.LOG_TAG
import com.torneren.android.app.R
import com.torneren.android.app.utils.WeatherIconResourceStore

class WeatherIconPreferences(private val storage: BasePreferencesStorage) : WeatherIconResourceStore {

    /** Returns Weather icon resource ID
     *  [R.drawable.bg_weather_clear] is the default weather icon resource ID when none is saved
     */
    override var weatherIconResId: Int
        get() {
            // The clear-weather drawable is returned when no icon has been saved.
            return storage.getInt("PREFS_WEATHER_ICON", R.drawable.bg_weather_clear)
        }
        set(value) {
            // Exceptions from the save are printed and swallowed, so the setter never throws.
            try {
                storage.saveInt("PREFS_WEATHER_ICON", value)
            } catch (e: Exception) {
                println("$LOG_TAG E: Failed to save weather icon resource ID")
                e.printStackTrace()
            }
        }
}
