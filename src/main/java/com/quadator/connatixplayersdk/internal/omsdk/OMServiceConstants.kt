/*
 * Fixed values for OM SDK setup: the partner name that OMService passes to Partner.createPartner,
 * and scheme-relative paths to the measurement service, session client and verification scripts,
 * plus one absolute compliance-verification script location.
 */
package com.quadator.connatixplayersdk.internal.omsdk

internal class OMServiceConstants {
    companion object {
        const val serviceScript: String = "//cds.connatix.com/p/plugins/connatix.omsdk.service-1.4.9.js"

        const val sessionClientScript: String = "//cds.connatix.com/p/plugins/connatix.omsdk.session.client-1.4.9.js"

        const val validationVerificationScript: String = "//cds.connatix.com/p/plugins/connatix.omsdk.validation.verification-1.4.9.js"

        const val complianceValidationVerificationScript: String = "https://s3-us-west-2.amazonaws.com/omsdk-files/compliance-js/omid-validation-verification-script-v1.js"

        const val partnerName: String = "Connatix"
    }
}
