/*
 * Persists one widget data string under a single storage key, returning an empty string until
 * something is saved.
 */
package com.torneren.android.app.utils.preferences

import com.torneren.android.feature_widget.data.WidgetDataStore

internal class WidgetPreferences(private val storage: BasePreferencesStorage) : WidgetDataStore {

    override var widgetData: String
        get() = storage.getString("widget_data", "")
        set(value) = storage.saveString("widget_data", value)
}
