/*
 * One shared Json instance built from JsonSettings.settings, used by the bridges to decode
 * messages.
 */
package com.velsarix.android.util

import kotlinx.serialization.json.Json

internal object JsonSupport {
  val json = Json {
    JsonSettings.settings(this)
  }
}
