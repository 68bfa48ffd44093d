/*
 * Holds an optional GPP string and section id, both null by default.
 */
package app.models

import kotlinx.serialization.Serializable

@Serializable
data class GPPInfo(
    var gppString: String? = null,
    var gppSid: String? = null,
)
