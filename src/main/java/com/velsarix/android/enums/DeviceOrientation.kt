/*
 * Serializable two-value screen orientation, with a factory that maps a Configuration's
 * orientation field onto it.
 */
package com.velsarix.android.enums

import android.content.res.Configuration
import kotlinx.serialization.Serializable

@Serializable
enum class DeviceOrientation {
  PORTRAIT,
  LANDSCAPE;

  companion object {
    fun from(config: Configuration): DeviceOrientation {
      // Any other value, such as undefined, throws an Error instead of returning a default.
      return when (config.orientation) {
        Configuration.ORIENTATION_LANDSCAPE -> LANDSCAPE
        Configuration.ORIENTATION_PORTRAIT -> PORTRAIT
        else -> throw Error("Invalid orientation detected")
      }
    }
  }
}
