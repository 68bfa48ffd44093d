package app.models

import kotlinx.serialization.Serializable

/**
 * IAB TCF consent values read from the default SharedPreferences; all optional.
 */
@Serializable
data class TCFInfo(
    var tcString: String? = null,
    var vendorConsents: String? = null,
    var vendorLegitimateInterests: String? = null,
    var purposeConsents: String? = null,
    var purposeLegitimateInterests: String? = null,
    var specialFeaturesOptIns: String? = null,
)
