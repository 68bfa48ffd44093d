/*
 * Serializable choice between setting the badge count and incrementing it.
 */
package com.velsarix.android.enums

import kotlinx.serialization.Serializable

@Serializable
enum class PNNotificationBadgeBehavior {
  SET,
  INCREMENT
}
