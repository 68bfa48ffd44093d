/*
 * Client-supplied builder for live activity notifications: onUpdate turns the content state into
 * an update result, and onDismiss handles the activity's removal.
 */
package com.velsarix.android.models

import android.content.Context

/**
 * Builds the notification of a live activity; registered under [name], posted on [channelId].
 */
interface PNLiveActivityHandler {
    val name: String
    val channelId: String

    fun onUpdate(context: Context, contentState: ContentState): PNLiveActivityUpdateResult

    fun onDismiss(context: Context, contentState: ContentState)
}
