/*
 * On each call, supplies whether Firebase is available, typed as Any?.
 */
package com.velsarix.android

internal object PNHelpersProvider : () -> Any? {
    override fun invoke(): Any? {
        return PNHelpers.isFirebaseAvailable()
    }
}
