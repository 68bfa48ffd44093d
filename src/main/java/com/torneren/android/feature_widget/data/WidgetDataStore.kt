/*
 * A single read-write string holding the whole payload; each write replaces it.
 */
package com.torneren.android.feature_widget.data

/**
 * The last widget payload as JSON; "" when nothing was saved.
 */
interface WidgetDataStore {
    var widgetData: String
}
