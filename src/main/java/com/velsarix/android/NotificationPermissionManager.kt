/*
 * Runs the notification permission flow for the SDK. requestPermission keeps the caller's callback
 * in pending, then either answers at once or registers a WrappedActivity with PNPermissionActivity
 * and starts that activity. The answer comes back through onResult, which fetches the token on a
 * grant, reports to pending and clears it.
 */
package com.velsarix.android

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.ContextCompat
import com.velsarix.android.activities.PNPermissionActivity
import com.velsarix.android.enums.PNPermissionResponse
import com.velsarix.android.models.PNPrompt

/**
 * Asks for the notification permission where the system needs it (API 33+) through
 * PNPermissionActivity; a grant registers the FCM token (TokenResultCallback).
 */
internal class NotificationPermissionManager(val sdk: PushSDK) {
    /**
     * These three properties read through sdk on every access instead of keeping copies.
     */
    val settings: PNSettingsManager get() = sdk.settings
    val context: Context get() = sdk.applicationContext
    val eventManager: EventManager get() = sdk.eventManager

    /**
     * The prompt the current request came from, sent with the token event.
     */
    var prompt: PNPrompt? = null
    /**
     * Holds one callback only; a second request before an answer replaces the first.
     */
    private var pending: ((Boolean?, PNPermissionResponse) -> Unit)? = null

    fun requestPermission(onResult: (Boolean?, PNPermissionResponse) -> Unit) {
        pending = onResult
        // Below API 33 notifications need no runtime permission, so the request is answered as
        // granted.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU ||
            ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED
        ) {
            onResult(true)
        } else {
            // Registered under the permission name before the activity starts, so the activity can
            // find where to deliver the answer.
            PNPermissionActivity.listenersByPermission[Manifest.permission.POST_NOTIFICATIONS] = WrappedActivity(this)
            // NEW_TASK is needed because the SDK's application context is not an activity.
            context.startActivity(
                Intent(context, PNPermissionActivity::class.java)
                    .putExtra("PERMISSION_TYPE", Manifest.permission.POST_NOTIFICATIONS)
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            )
        }
    }

    fun requestPermission(
        onError: (Throwable) -> Unit,
        onDismissed: () -> Unit,
        onAccepted: () -> Unit,
        onDelivered: () -> Unit,
        onDenied: () -> Unit,
    ) = requestPermission { granted, _ -> if (granted == true) onAccepted() else onDenied() }

    /**
     * The user's answer.
     */
    fun onResult(granted: Boolean) {
        if (granted) PNHelpers.fetchFcmToken(TokenResultCallback(this))
        pending?.invoke(granted, if (granted) PNPermissionResponse.GRANTED else PNPermissionResponse.DENIED)
        // Cleared so that an answer arriving without a new request reports to no one.
        pending = null
    }
}
