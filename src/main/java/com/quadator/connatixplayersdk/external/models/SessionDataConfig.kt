package com.quadator.connatixplayersdk.external.models

import kotlinx.serialization.Serializable

/**
 * The session's encrypted data object, as the page returns it from getSessionDataConfig.
 */
@Serializable
data class SessionDataConfig(val data: String? = null)
