/*
 * Serializable in-app message action identifiers, each bound to a lowercase string, with a lookup
 * from that string.
 */
package com.velsarix.android.enums

import kotlinx.serialization.Serializable

@Serializable
enum class PNAppMessageActionIdentifier(val value: String) {
  PAGE_LOAD_COMPLETED("pageLoadCompleted"),
  IAM_PRIMARY("primary"),
  IAM_SECONDARY("secondary"),
  IAM_CLOSE("close"),
  NONE("none");

  companion object {
    fun fromValue(value: String?): PNAppMessageActionIdentifier {
      // Only the first three values are matched by string; anything else, null included, yields
      // NONE.
      return when (value) {
        PAGE_LOAD_COMPLETED.value -> PAGE_LOAD_COMPLETED
        IAM_PRIMARY.value -> IAM_PRIMARY
        IAM_SECONDARY.value -> IAM_SECONDARY
        else -> NONE
      }
    }
  }
}
