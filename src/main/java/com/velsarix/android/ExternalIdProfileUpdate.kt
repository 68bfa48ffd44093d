/*
 * Saves a changed external ID and tracks a profile event for it; a value equal to the stored one
 * does nothing.
 */
package com.velsarix.android

import com.velsarix.android.enums.PNSettingsKey
import com.velsarix.android.enums.PNTrackedEventAction
import kotlinx.serialization.json.JsonPrimitive

class ExternalIdProfileUpdate(private val externalId: String?) : (PushSDK) -> Unit {
    override fun invoke(sdk: PushSDK) {
        val externalIdKey = PNSettingsKey.EXTERNAL_ID
        val savedExternalId = sdk.settings.store.getString(externalIdKey.key)

        // A null ID differs from any stored non-null ID, so it is written and tracked, becoming
        // JSON null in the event.
        if (externalId != savedExternalId) {
            sdk.settings.store.putValue(externalIdKey.key, externalId)
            sdk.eventManager.trackEvent(PNTrackedEventAction.PROFILE, hashMapOf("external_id" to JsonPrimitive(externalId)))
        }
    }
}
