package com.torneren.android.app.application.deeplink

import android.content.Context
import com.braze.ui.BrazeDeeplinkHandler
import com.braze.ui.actions.UriAction
import com.torneren.android.app.utils.DeeplinkSolver
import com.torneren.android.app.utils.Foreground

/**
 * Braze push and in-app clicks: app deeplinks go to the app's solver, any other link is opened by
 * Braze as usual.
 */
class HTVBrazeDeeplinkHandler(private val solver: DeeplinkSolver) : BrazeDeeplinkHandler() {

    override fun gotoUri(context: Context, uriAction: UriAction) {
        val uri = uriAction.uri
        if (solver.isDeeplink(uri)) {
            solver.handleAppLink(Foreground.activeActivity ?: context, uri, extras = uriAction.extras)
        } else {
            super.gotoUri(context, uriAction)
        }
    }
}
