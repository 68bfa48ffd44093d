/*
 * Serializable session scope options: lifetime in app, session time, session start or custom.
 */
package com.velsarix.android.enums

import kotlinx.serialization.Serializable

@Serializable
enum class PNSessionScope {
  LIFETIME_IN_APP,
  SESSION_TIME_IN_APP,
  SESSION_START,
  CUSTOM
}
