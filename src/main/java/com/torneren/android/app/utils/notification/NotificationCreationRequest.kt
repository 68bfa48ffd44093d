/*
 * A plain value handed to INotificationCreator. NotificationCreator shows bigTitle when title is
 * null and keys the posted notification by type and id.
 */
package com.torneren.android.app.utils.notification

/**
 * What a push notification shows and where its tap leads ([applinkUri], opened through the
 * notification router).
 */
data class NotificationCreationRequest(
    val channelId: String,
    val title: String?,
    val bigTitle: String?,
    val text: String,
    val applinkUri: String?,
    val type: String?,
    val id: String?,
    val imageUrl: String?,
    val cid: String?
) {
    companion object {
        /**
         * Defaults the last four fields to null, so callers pass only the ones they have.
         */
        fun create(
            channelId: String,
            title: String?,
            bigTitle: String?,
            text: String,
            applinkUri: String?,
            type: String? = null,
            id: String? = null,
            imageUrl: String? = null,
            cid: String? = null
        ) = NotificationCreationRequest(channelId, title, bigTitle, text, applinkUri, type, id, imageUrl, cid)
    }
}
