package com.torneren.android.app.utils.notification

/**
 * Posts push notifications.
 */
interface INotificationCreator {
    /**
     * Shows the notification unless the user has turned pushes off for its channel or quiet
     * hours are running.
     */
    fun showNotificationIfSettingsAllow(notificationRequest: NotificationCreationRequest)
}
