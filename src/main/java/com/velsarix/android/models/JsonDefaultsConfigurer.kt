package com.velsarix.android.models

import kotlinx.serialization.json.Json

/**
 * Shared JSON configuration that ignores unknown keys and encodes default values.
 */
internal val ModelJson = Json {
    // Fields the models lack are skipped instead of failing decode.
    ignoreUnknownKeys = true
    encodeDefaults = true
}
