package com.velsarix.android.models

/**
 * The framework or app the SDK is used from, reported with tracked events.
 */
data class PNEventSourceApplication(
    val name: String,
    val version: String,
)
