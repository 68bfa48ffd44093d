/*
 * Serializable set of five qualifier constants for condition triggers, stored by name.
 */
package com.velsarix.android.enums

import kotlinx.serialization.Serializable

@Serializable
enum class PNConditionTriggerQualifier {
  GT,
  GTE,
  LT,
  LTE,
  EQ;
}
