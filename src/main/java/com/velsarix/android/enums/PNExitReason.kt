/*
 * Each reason pairs an enum constant with a fixed human-readable text, reachable through
 * description.
 */
package com.velsarix.android.enums

/**
 * Why the SDK stopped working for this install.
 */
enum class PNExitReason(val description: String) {
    APP_CONFIG_LOAD_FAILURE("Application config failed to load"),
    FIREBASE_LIBRARY_MISSING("Firebase messaging library is missing"),
    GOOGLE_PLAY_SERVICES_MISSING("Google Play services are missing"),
    PERMISSIONS_DENIED("Notification permission denied"),
    PERMISSIONS_DISMISSED("Notification permission dismissed"),
    UDR("User deletion requested"),
}
