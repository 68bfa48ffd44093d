/*
 * Subscriber statuses, derived either from a stored authorization code plus a dismissed flag, or
 * from a status name.
 */
package com.velsarix.android.enums

import android.content.pm.PackageManager

enum class PNSubscriberStatus {
  SUBSCRIBED,
  DISMISSED,
  DENIED,
  NOT_DETERMINED;

  companion object {
    fun from(authorizationStatus: Int?, isDismissed: Boolean): PNSubscriberStatus {
      // With no code stored, the dismissed flag picks DISMISSED or NOT_DETERMINED; any code other
      // than granted, such as PERMISSION_DENIED, yields DENIED and the flag is ignored.
      return when {
        authorizationStatus == null -> {
          when {
            isDismissed -> DISMISSED
            else -> NOT_DETERMINED
          }
        }

        authorizationStatus == PackageManager.PERMISSION_GRANTED -> {
          SUBSCRIBED
        }

        else -> {
          DENIED
        }
      }
    }

    fun from(string: String?): PNSubscriberStatus {
      // The name match ignores case, and null or unknown text gives NOT_DETERMINED.
      return when (string?.uppercase()) {
        SUBSCRIBED.toString() -> SUBSCRIBED
        DISMISSED.toString() -> DISMISSED
        DENIED.toString() -> DENIED
        NOT_DETERMINED.toString() -> NOT_DETERMINED
        else -> NOT_DETERMINED
      }

    }

  }

}
