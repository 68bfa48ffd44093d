/*
 * Describes where a tracked event came from as a serializable record, with snake_case JSON keys
 * for the multi-word fields. The companion's create() reads device and build details at call time.
 * The host app can set the two companion fields to override the application name and version in
 * each record.
 */
package com.velsarix.android.models

import android.os.Build
import com.velsarix.android.PNHelpers
import com.velsarix.android.util.BuildInfo
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class PNTrackedEventSource(
    val application: String,
    val version: String,
    @SerialName("system_name")
    val systemName: String,
    @SerialName("system_version")
    val systemVersion: Int,
    val model: String,
    val library: String,
    @SerialName("library_version")
    val libraryVersion: String,
) {
    companion object {
        /**
         * When left null, create() reports the library's own name and version instead.
         */
        internal var applicationName: String? = null
        internal var applicationVersion: String? = null

        fun create(): PNTrackedEventSource {
            val baseOs = BuildInfo.getBaseOs()
            // An empty base OS string falls back to the platform release. On API 33 and up this
            // comes from PNHelpers.getOsVersion(), and below that from Build.VERSION.RELEASE.
            val systemName = when (baseOs.isEmpty()) {
                true -> if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    PNHelpers.getOsVersion()
                } else {
                    Build.VERSION.RELEASE
                }
                false -> baseOs
            }
            return PNTrackedEventSource(
                application = applicationName ?: "velsarix-sdk-android",
                version = applicationVersion ?: "1.3.4",
                systemName = systemName,
                systemVersion = Build.VERSION.SDK_INT,
                model = PNHelpers.model,
                library = "velsarix-sdk-android",
                libraryVersion = "1.3.4"
            )
        }
    }
}
