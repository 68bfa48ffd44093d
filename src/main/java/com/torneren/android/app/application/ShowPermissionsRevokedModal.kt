/*
 * Suspends until an activity is showing, the app is in the foreground and that activity is not the
 * splash screen, then shows the permission-revoked dialog on it. No timeout exists, so only
 * cancellation during a delay ends the wait early.
 */
package com.torneren.android.app.application

import com.elnefen.android.hub.androidutils.miscellaneous.LOG_TAG
import com.torneren.android.app.customview.PermissionRevokedDialog
import com.torneren.android.app.utils.Foreground
import com.torneren.android.feature_splash.SplashActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import timber.log.Timber

private suspend fun CoroutineScope.showPermissionsRevokedModal() {
    // Wait until there is an active, showing and foregrounded activity other than
    // [SplashActivity] before displaying the dialog, checking every 500 ms.
    delay(500)
    var activeActivity: HTVActivity? = null
    while (activeActivity == null || activeActivity is SplashActivity) {
        // The result is null when no activity is recorded, when it is not showing, or when the app
        // is not in the foreground.
        activeActivity = Foreground.activeActivity.takeIf { it?.isShowing == true }
            ?.takeIf { Foreground.isForeground }

        if (activeActivity == null || activeActivity is SplashActivity) {
            delay(500)
        }

    }

    Timber.tag(LOG_TAG)
    Timber.d("activeActivity: $activeActivity")
    // The loop exits only with a non-null, non-splash activity, so the non-null assertion cannot
    // fail here.
    PermissionRevokedDialog(activeActivity!!).show()
}
