package com.torneren.android.app.application.appconfig

/** Where an AppConfig is loaded from. */
enum class ConfigSource {
    Api,
    DeviceStorage,
    BakedInFile
}
