/*
 * Permission request outcomes, with a factory that converts a PackageManager permission code.
 */
package com.velsarix.android.enums

import android.content.pm.PackageManager

enum class PNPermissionResponse(rawValue: Int? = null) {
  GRANTED(PackageManager.PERMISSION_GRANTED), DENIED(PackageManager.PERMISSION_DENIED), DISMISSED, QUIET;

  companion object {
    fun from(value: Int?): PNPermissionResponse {
      // Null or any code other than granted or denied maps to DISMISSED, and QUIET is never
      // produced by this factory.
      return when {
        value == PackageManager.PERMISSION_GRANTED -> GRANTED
        value == PackageManager.PERMISSION_DENIED -> DENIED
        else -> DISMISSED
      }
    }
  }
}
