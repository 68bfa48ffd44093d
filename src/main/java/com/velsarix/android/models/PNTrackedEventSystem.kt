/*
 * Builds a smaller serializable snapshot of the device's OS name, API level and model. create()
 * picks the name by the same base-OS-first rule as PNTrackedEventSource.create().
 */
package com.velsarix.android.models

import android.os.Build
import com.velsarix.android.PNHelpers
import com.velsarix.android.util.BuildInfo
import kotlinx.serialization.Serializable

@Serializable
data class PNTrackedEventSystem(
    val name: String,
    val version: String,
    val model: String,
) {
    companion object {
        fun create(): PNTrackedEventSystem {
            val baseOs = BuildInfo.getBaseOs()
            val systemName = when (baseOs.isEmpty()) {
                true -> if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    PNHelpers.getOsVersion()
                } else {
                    Build.VERSION.RELEASE
                }
                false -> baseOs
            }
            return PNTrackedEventSystem(
                name = systemName,
                version = Build.VERSION.SDK_INT.toString(),
                model = PNHelpers.model
            )
        }
    }
}
