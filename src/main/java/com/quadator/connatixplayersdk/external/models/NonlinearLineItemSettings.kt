/*
 * Holds an optional nonlinear request type and ad time in seconds, encoded by
 * NonlinearLineItemSettingsSerializer.
 */
package com.quadator.connatixplayersdk.external.models

import app.models.NonlinearLineItemSettingsSerializer
import kotlinx.serialization.Serializable

@Serializable(with = NonlinearLineItemSettingsSerializer::class)
data class NonlinearLineItemSettings (
    val nonLinearRequestType: NonlinearAdType?,
    val nonLinearAdTimeSeconds: Int?
)
