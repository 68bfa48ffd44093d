/*
 * Contract for turning deep-link URIs and menu items into in-app navigation. The two handleAppLink
 * overloads differ only in carrying extras as a Bundle or as a whole Intent.
 */
package com.torneren.android.app.utils

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import com.elnefen.magnumapi.network.model.config.MenuItem

interface DeeplinkSolver {
    fun isDeeplink(uri: Uri): Boolean
    fun handleAppLink(
        context: Context,
        uri: Uri?,
        extras: Bundle? = null
    )

    fun handleAppLink(
        context: Context,
        uri: Uri?,
        intent: Intent? = null
    )

    fun handleMenuItem(
        ctx: Context,
        menu: MenuItem?
    ): Boolean
}
