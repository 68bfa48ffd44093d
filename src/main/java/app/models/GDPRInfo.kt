/*
 * Carries mutable consent fields, each defaulting to null, so an empty object decodes with every
 * field null.
 */
package app.models

import kotlinx.serialization.Serializable

@Serializable
data class GDPRInfo(
    var cmpPresent: Boolean? = null,
    var subjectToGDPR: String? = null,
    var consentString: String? = null,
    var parsedPurposeConsents: String? = null,
    var parsedVendorConsents: String? = null
)
