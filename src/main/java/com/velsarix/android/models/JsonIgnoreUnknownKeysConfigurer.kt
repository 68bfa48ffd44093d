package com.velsarix.android.models

import kotlinx.serialization.json.Json

/**
 * JSON configuration for parsing data that ignores unknown keys.
 */
internal val ExternalDataJson = Json {
    // Defaults are not encoded here, unlike ModelJson.
    ignoreUnknownKeys = true
}
