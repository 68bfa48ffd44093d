/*
 * Status getters return nullable Booleans; PushNotificationsProvider forwards every call to one
 * PushNotificationsImpl.
 */
package com.velsarix.android

/**
 * Notification subscription state, permission prompt, pause and resume.
 */
interface PushNotifications {
    fun isEligibleToPrompt(): Boolean?
    fun showPermissionPrompt(completion: (Boolean, String?, String?) -> Unit)
    fun isSubscribed(): Boolean?
    fun isPaused(): Boolean?
    fun resume()
    fun pause()
}

internal object PushNotificationsProvider : PushNotifications by PushNotificationsImpl()
