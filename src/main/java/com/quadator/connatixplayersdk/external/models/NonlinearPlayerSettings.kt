/*
 * Holds the nonlinear ad request type and ad time; both are optional.
 */
package com.quadator.connatixplayersdk.external.models

import kotlinx.serialization.Serializable

@Serializable
data class NonlinearPlayerSettings(val nonLinearRequestType: NonlinearAdType? = null, val nonLinearAdTimeSeconds: Int? = null)
