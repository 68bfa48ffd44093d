/*
 * Holds mutable title and body strings, both null unless set or deserialized.
 */
package com.velsarix.android.models

import kotlinx.serialization.Serializable

@Serializable
data class NotificationInternals (
	var title: String? = null,
	var body: String? = null
)
