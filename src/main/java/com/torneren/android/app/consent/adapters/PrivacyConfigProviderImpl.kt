/*
 * Implements PrivacyConfigProvider by passing the given CCPA string unchanged to the injected
 * POWConfiguration, with no validation or transformation.
 */
package com.torneren.android.app.consent.adapters

import com.torneren.android.app.domain.PrivacyConfigProvider
import com.pubmatic.openwrap.POWConfiguration

class PrivacyConfigProviderImpl(
    private val powConfiguration: POWConfiguration
) : PrivacyConfigProvider {

    override fun setCCPAString(ccpaString: String) {
        this.powConfiguration.setCCPAString(ccpaString)
    }
}
