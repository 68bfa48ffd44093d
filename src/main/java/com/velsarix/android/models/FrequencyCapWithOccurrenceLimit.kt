package com.velsarix.android.models

import com.velsarix.android.enums.RelativeDateDisplayMetric
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class FrequencyCapWithOccurrenceLimit(
	val occurrences: Int,
	@SerialName("interval_seconds")
	val intervalSeconds: Double,
	@SerialName("display_metric")
	val displayMetric: RelativeDateDisplayMetric
) {
	/**
	 * Plain map form of this cap, with the display metric as an upper-case name.
	 */
	fun toSimpleObject(): Map<String, Any> {
		// Keys here are camelCase, unlike the snake_case names this cap is serialized with.
		return hashMapOf(
			"occurrences" to occurrences,
			"intervalSeconds" to intervalSeconds,
			"displayMetric" to displayMetric.name.uppercase()
		)
	}
}
