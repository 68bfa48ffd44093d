/*
 * Declares readable and writable settings for the API mode and the feature domain.
 */
package com.torneren.android.app.data

/**
 * The API mode chosen in the developer options ("prod", "feature", ...) and the feature domain used
 * in "feature" mode.
 */
interface ApiModeStore {
    var apiMode: String
    var featureDomain: String
}
