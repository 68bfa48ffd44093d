/*
 * Holds a serializable list of OR groups, each mapping a key to qualifier-to-threshold pairs, and
 * tests a value against them. matches parses the value and each threshold as doubles and succeeds
 * when any single comparison holds, while toSimpleObject exposes the same groups with qualifier
 * enum names.
 */
package com.velsarix.android.models

import com.velsarix.android.enums.PNConditionTriggerQualifier
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class OrTrigger(
    @SerialName("or")
    val ors: List<Map<String, Map<PNConditionTriggerQualifier, String>>>? = null
) {
    // Evaluates the conditions for the key found in every OR group.
    internal fun matches(key: String, value: String): Boolean {
        // Every OR group is inspected; if no group has an entry for the key, the
        // result is false.
        val orConditions = ors?.flatMap { condition ->
            condition.filter { it.key == key }.values
        } ?: return false

        // A non-numeric value such as "abc" fails every condition.
        val doubleValue = value.toDoubleOrNull() ?: return false

        return orConditions.any { orCondition ->
            orCondition.any { (qualifier, conditionValueString) ->
                val conditionValue = conditionValueString.toDoubleOrNull() ?: return@any false

                when (qualifier) {
                    PNConditionTriggerQualifier.GT -> doubleValue > conditionValue
                    PNConditionTriggerQualifier.GTE -> doubleValue >= conditionValue
                    PNConditionTriggerQualifier.LT -> doubleValue < conditionValue
                    PNConditionTriggerQualifier.LTE -> doubleValue <= conditionValue
                    // Both sides are parsed as doubles, so "5" equals "5.0".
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
        // A null ors yields an "or" entry whose value is null.
        return mapOf("or" to mapped)
    }
}
