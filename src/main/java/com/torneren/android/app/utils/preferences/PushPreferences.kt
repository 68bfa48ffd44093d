package com.torneren.android.app.utils.preferences

import com.torneren.android.app.utils.QuietModePushSettings

/**
 * Push settings; quiet-mode times are stored as text and both default to "00:00".
 */
class PushPreferences(private val storage: BasePreferencesStorage) : QuietModePushSettings {
    /** Determines if push quiet mode is enabled. **/
    override var pushQuietModeEnabled: Boolean
        get() = storage.getBoolean("CORE_PUSH_QUIET_MODE_ENABLED", false)
        set(value) = storage.saveBoolean("CORE_PUSH_QUIET_MODE_ENABLED", value)

    /** Retrieves the start time of the silence period for push notifications. **/
    override var startTimePush: String
        get() = storage.getString("CORE_PUSH_QUIET_START_TIME", "00:00")
        set(value) = storage.saveString("CORE_PUSH_QUIET_START_TIME", value)

    /** Fetches the end time of the silence period for push notifications. **/
    override var endTimePush: String
        get() = storage.getString("CORE_PUSH_QUIET_END_TIME", "00:00")
        set(value) = storage.saveString("CORE_PUSH_QUIET_END_TIME", value)

    /** Home coid used for push notifications. **/
    var pushHomeCoid: Int
        get() = storage.getInt("CORE_PUSH_HOME_COID", 0)
        set(value) = storage.saveInt("CORE_PUSH_HOME_COID", value)

    /** Identifies the user's push subscriptions. **/
    var userPushSubscriptions: String
        get() = storage.getString("user_push_subscriptions", "")
        set(value) = storage.saveString("user_push_subscriptions", value)

    /** Indicates whether the user has modified push subscription settings. **/
    var userModifiedPushSubscriptions: Boolean
        get() = storage.getBoolean("user_push_subscriptions_modified", false)
        set(value) = storage.saveBoolean("user_push_subscriptions_modified", value)
}
