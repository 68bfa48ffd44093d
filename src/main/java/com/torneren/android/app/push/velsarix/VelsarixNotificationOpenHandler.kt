/*
 * Opens the in-app destination for a tapped Velsarix notification by parsing its URI string and
 * passing it to the deeplink solver without extras.
 */
package com.torneren.android.app.push.velsarix

import android.content.Context
import android.net.Uri
import com.elnefen.android.hub.androidutils.miscellaneous.LOG_TAG
import com.torneren.android.app.utils.DeeplinkSolver
import timber.log.Timber

/**
 * Turns a Velsarix notification's open URI into an in-app navigation by handing it to the deeplink
 * solver.
 */
class VelsarixNotificationOpenHandler(private val deeplinkSolver: DeeplinkSolver) {
    fun onPushOpened(context: Context, uriString: String) {
        Timber.tag(LOG_TAG)
        Timber.d("VelsarixNotificationOpenHandler push uri: $uriString")

        // Any exception from parsing or from handleAppLink is logged and swallowed. The tap then
        // leads nowhere, and the caller sees no error.
        try {
            Uri.parse(uriString)
                .run {
                    deeplinkSolver.handleAppLink(context, this, extras = null)
                }
        } catch (e: Exception) {
            Timber.tag(LOG_TAG)
            Timber.w(e, "VelsarixNotificationOpenHandler push exception. uri: $uriString")
        }
    }
}
