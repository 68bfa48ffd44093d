package com.velsarix.android.models

import com.velsarix.android.enums.RelativeDateDisplayMetric
import com.velsarix.android.extensions.timeBetween
import com.velsarix.android.serializers.DateTimeSerializer
import java.util.Date
import java.util.TimeZone
import java.util.concurrent.TimeUnit
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Feature switches are plain string membership checks on flags, so an unknown or misspelled flag
 * just reads as disabled.
 */
@Serializable
data class PNApplicationConfig (
    @Serializable(DateTimeSerializer::class)
    val fetchedAt: Date = Date(),
    var originVersion: String? = null,
    @SerialName("app_id")
    val appId: Int,
    val name: String,
    @SerialName("app_key")
    val appKey: String,
    val flags: List<String>,
    @SerialName("frequency_caps")
    val frequencyCaps: PNAppFrequencyCaps? = null,
    @SerialName(value = "ecomm_config")
    val ecommConfig: PNECommConfig? = null,
    val channels: List<PNNotificationChannel>? = null,
    @SerialName("small_icon_url")
    val smallIconUrl: String? = null,
    @SerialName("notification_color")
    val notificationColor: String? = null,
    @SerialName("use_image_for_icon_when_present")
    val useImageForIconWhenPresent: Boolean? = null,
    val prompts: List<PNPrompt>? = null,
    @SerialName("app_messages")
    val appMessages: PNAppMessageConfig? = null,
    @SerialName("session")
    val sessionConfig: PNSessionConfig? = null
) {
    //region Computed Properties

    /**
     * Session timeout in milliseconds; defaults to 30 minutes.
     */
    internal val userSessionThreshold: Long
        get() = sessionConfig?.threshold?.let { threshold ->
            (threshold.intervalSeconds.toLong() * 1000) //milliseconds
        } ?: 1800000L

    /**
     * Session timezone; defaults to America/Chicago.
     */
    internal val userSessionTimezone: TimeZone
        get() {
            // A missing session config or timezone falls back to a fixed zone rather than the
            // device zone, so session boundaries agree across devices.
            val timezone = sessionConfig?.sessionTimezone ?: "America/Chicago"
            // TimeZone.getTimeZone returns GMT for an unrecognised ID instead of throwing, so a
            // malformed server value silently yields GMT.
            return TimeZone.getTimeZone(timezone)
        }

    /**
     * The first channel marked default wins if several are; null when there are no channels or
     * none is default.
     */
    internal val defaultNotificationChannel: PNNotificationChannel?
        get() = channels?.firstOrNull { it.isDefault }

    /**
     * Returns true if app messages are enabled.
     */
    internal val appMessagesEnabled: Boolean
        get() = this.flags.contains("FEAT_APP_MESSAGES")

    /**
     * Returns true if badge clearing is disabled.
     */
    internal val disableBadgeClearing: Boolean
        get() = this.flags.contains("FEAT_NATIVE_ANDROID_DISABLE_BADGE_CLEARING")

    /**
     * Returns true if copying the debug ID is disabled via the ui.
     */
    internal val debugIdCopyDisabled: Boolean
        get() = this.flags.contains("FEAT_NATIVE_ANDROID_DEBUG_ID_COPY_DISABLED")

    /**
     * Returns true if notifications should be displayed while the app is in the foreground.
     */
    internal val shouldDisplayNotificationsInForeground: Boolean
        get() = this.flags.contains("FEAT_NATIVE_ANDROID_NOTIFICATIONS_FG_DISPLAY")

    /**
     * Returns the app message cap.
     */
    internal val appMessageFrequencyCap: FrequencyCapWithOccurrenceLimit
        get() = this.frequencyCaps?.appMessages
            ?: FrequencyCapWithOccurrenceLimit(
                occurrences = 1,
                intervalSeconds = 300.0,
                displayMetric = RelativeDateDisplayMetric.SECONDS
            )

    /**
     * Returns true if forcing the debug logs is enabled.
     */
    internal val forceDebugLogsEnabled: Boolean
        get() = this.flags.contains("FEAT_NATIVE_ANDROID_FORCE_DEBUG_LOGS")

    /**
     * Returns true if sdk iam close event is enabled.
     */
    internal val sdkIamCloseEventEnabled: Boolean
        get() = this.flags.contains("FEAT_SDK_IAM_CLOSE_EVENT")

    /**
     * Returns true if the notification image should be used as the icon.
     */
    internal val useNotificationImageForIcon: Boolean
        get() = useImageForIconWhenPresent ?: false

    /**
     * Returns true if the flag for subscriber session tracking only.
     */
    internal val subscriberSessionTrackingOnly: Boolean
        get() = this.flags.contains("SUBSCRIBER_SESSION_TRACKING_ONLY")

    /**
     * Returns true if the flag for sdk debug events.
     */
    internal val sdkDebugEventsEnabled: Boolean
        get() = this.flags.contains("SDK_DEBUG_EVENTS_ANDROID")
    //endregion

    //region Interface Methods

    /**
     * Returns true if the current configuration is considered stale (900 seconds or older) and we should force a fetch.
     */
    internal fun isStale(): Boolean {
        // Stale once 900 seconds (15 minutes) have passed since fetchedAt; exactly 900 counts as
        // stale. fetchedAt defaults to construction time, so a freshly built config only becomes
        // stale after that window unless the stored value is older.
        return Date().timeBetween(TimeUnit.SECONDS, fetchedAt) >= 900L
    }

    /**
     * Returns an object of type Map<String, *>.
     */
    fun toSimpleObject(): Map<String, *> {
        // Only server-sourced fields are exported; fetchedAt, originVersion, icon, color and app
        // message settings are left out. Missing channels or prompts become empty lists, while
        // absent caps, ecomm or session map to null.
        return hashMapOf(
            "appId" to appId,
            "appKey" to appKey,
            "name" to name,
            "flags" to flags,
            "frequencyCaps" to frequencyCaps?.toSimpleObject(),
            "ecommConfig" to ecommConfig?.toSimpleObject(),
            "channels" to (channels?.map { it.toSimpleObject() } ?: listOf<Any?>()),
            "prompts" to (prompts?.map { it.toSimpleObject() } ?: listOf<Any?>()),
            "session" to sessionConfig?.toSimpleObject()
        )
    }

    //endregion
}
