/*
 * Serializable nonlinear line-item options, where both integers are optional and default to null.
 */
package app.models

import kotlinx.serialization.Serializable

@Serializable
internal data class NonlinearLineItemSettingsSurrogate(
    val nonLinearRequestType: Int? = null,
    val nonLinearAdTimeSeconds: Int? = null
)
