package com.velsarix.android.models

import com.velsarix.android.enums.PNConditionTriggerQualifier
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class OrTrigger(
    @SerialName("or")
    val ors: List<Map<String, Map<PNConditionTriggerQualifier, String>>>? = null
) {
    // Evaluates only the conditions for the key found in the first OR group.
    internal fun matches(key: String, value: String): Boolean {
        // Only the first OR group is ever inspected; if that group has no entry for the key, the
        // result is false.
        val orConditions = ors?.map { condition ->
            condition.filter { it.key == key }.values
        }?.firstOrNull() ?: return false

        // Matching is numeric only, so a non-numeric value such as "abc" never matches.
        val doubleValue = value.toDoubleOrNull() ?: return false

        return orConditions.any { orCondition ->
            orCondition.any { (qualifier, conditionValueString) ->
                val conditionValue = conditionValueString.toDoubleOrNull() ?: return@any false

                when (qualifier) {
                    PNConditionTriggerQualifier.GT -> doubleValue > conditionValue
                    PNConditionTriggerQualifier.GTE -> doubleValue >= conditionValue
                    PNConditionTriggerQualifier.LT -> doubleValue < conditionValue
                    PNConditionTriggerQualifier.LTE -> doubleValue <= conditionValue
                    // EQ compares doubles, so "1" equals "1.0".
                    PNConditionTriggerQualifier.EQ -> doubleValue == conditionValue
                }
            }
        }
    }

    fun toSimpleObject(): Map<String, Any?> {
        val mapped = ors?.map { condition ->
            condition.mapValues { conditionMap ->
                conditionMap.value.mapKeys { it.key.name }
            }
        }
        // A null list still yields an "or" entry, with a null value.
        return mapOf("or" to mapped)
    }
}
