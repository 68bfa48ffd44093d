/*
 * Reads and writes the SDK's persisted state through a preferences wrapper: anonymous ID, app
 * config, authorization and dismissal, token, queued tracked events and the deletion flag. JSON
 * values are decoded with the shared settings. Subscription state is derived from several stored
 * values rather than stored itself. Missing keys give null, an empty array or false instead of
 * errors.
 */
package com.velsarix.android

import android.content.Context
import com.velsarix.android.enums.PNSettingsKey
import com.velsarix.android.enums.PNSubscriberStatus
import com.velsarix.android.extensions.md5
import com.velsarix.android.interfaces.StateProvider
import com.velsarix.android.models.PNApplicationConfig
import com.velsarix.android.models.PNTrackedEvent
import com.velsarix.android.util.JsonSettings
import java.util.UUID
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.builtins.ArraySerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.json.Json

@OptIn(ExperimentalSerializationApi::class)
class PNSettingsManager(
    context: Context,
    storeName: String,
    val store: PNSharedPreferences
) : StateProvider {
    /**
     * Built once from the shared settings; decodes both the app config and the tracked event
     * queue.
     */
    val json = Json(builderAction = JsonSettings.settings)

    fun getAnonymousId(): String {
        // On first call, a random UUID is md5-hashed and saved, so later calls return that same ID
        // until the key is removed.
        return store.getString(PNSettingsKey.ANONYMOUS_ID.key) ?: run {
            val anonymousId =
                UUID.randomUUID().toString().md5()
            store.putValue(PNSettingsKey.ANONYMOUS_ID.key, anonymousId)
            anonymousId
        }
    }
    fun getAppConfig(): PNApplicationConfig? {
        val encodedConfig = store.getString(PNSettingsKey.APP_CONFIG.key) ?: return null

        // Corrupt or incompatible stored JSON returns null and logs the message when there is one,
        // instead of throwing.
        return try {
            json.decodeFromString(PNApplicationConfig.serializer(), encodedConfig)
        } catch (exception: Exception) {
            exception.localizedMessage?.let { PushLogger.logger.error(it) }
            null
        }
    }
    fun getAuthorizationStatus(): Int? {
        val key = PNSettingsKey.AUTHORIZATION_STATUS.key
        // The contains check keeps "never stored" (null) apart from a stored 0, since getInt would
        // return its default 0 for both.
        return if (store.prefs.contains(key)) store.prefs.getInt(key, 0) else null
    }

    fun getSubscriberStatus(): PNSubscriberStatus {
        val authorization = getAuthorizationStatus()
        // A missing dismissal flag counts as not dismissed.
        val dismissed = store.prefs.getBoolean(PNSettingsKey.IS_DISMISSED.key, false)

        return PNSubscriberStatus.from(authorization, dismissed)
    }
    /**
     * Seconds a dismissal lasts, -1 for good; null when none is stored.
     */
    fun getDismissedDuration(): Int? {
        val key = PNSettingsKey.DISMISSED_DURATION.key
        return if (store.prefs.contains(key)) store.prefs.getInt(key, 0) else null
    }
    fun getToken(): String? {
        return store.getString(PNSettingsKey.TOKEN.key)
    }
    fun getTrackedEvents(): Array<PNTrackedEvent> {
        // Decode failures here are not caught and reach the caller; a missing key or stored JSON
        // null gives an empty array.
        val encodedTrackedEvents = store.getString(PNSettingsKey.TRACKED_EVENT_QUEUE.key) ?: return arrayOf()
        val encoder =
            ArraySerializer(PNTrackedEvent::class, PNTrackedEvent.serializer()).nullable
        val events = json.decodeFromString(encoder, encodedTrackedEvents)

        return events ?: arrayOf()
    }
    fun isAuthorized(): Boolean {
        // Only a stored status of 0 counts as authorized; a missing status gives null and so
        // false.
        return getAuthorizationStatus() == 0
    }
    fun isSubscribed(): Boolean {
        // All three must hold: not dismissed, status 0 and a non-empty token; a null token gives
        // false.
        return !store.prefs.getBoolean(PNSettingsKey.IS_DISMISSED.key, false) &&
            isAuthorized() &&
            getToken()?.isNotEmpty() ?: false
    }
    val softUnsubscribeStatus: Boolean
        get() = store.prefs.getBoolean(PNSettingsKey.SOFT_UNSUBSCRIBE_STATUS.key, false)

    fun isUserDeletionRequested(): Boolean {
        return store.prefs.getBoolean(PNSettingsKey.UDR_STATUS.key, false)
    }

    fun setAppId(appId: String?) {
        store.putValue(PNSettingsKey.APP_ID.key, appId)
    }

    fun setDismissed(dismissed: Boolean) {
        store.putValue(PNSettingsKey.IS_DISMISSED.key, dismissed)
    }

    // Not meant to be read on this class; always throws.
    override val state: PNSharedPreferences get() = throw NullPointerException()

    companion object {
        // Each call creates a new SettingsManagerFactory from the context.
        fun getInstance(context: Context) = SettingsManagerFactory(context)
    }
}
