// Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads.admanager), whose public API no registry serves: an ad request with its custom targeting.
package com.google.android.gms.ads.admanager

class AdManagerAdRequest private constructor(val customTargeting: Map<String, List<String>>) {

    class Builder {
        private val customTargeting = mutableMapOf<String, List<String>>()

        fun addCustomTargeting(key: String, values: List<String>) = apply { customTargeting[key] = values }

        fun build() = AdManagerAdRequest(customTargeting.toMap())
    }
}
