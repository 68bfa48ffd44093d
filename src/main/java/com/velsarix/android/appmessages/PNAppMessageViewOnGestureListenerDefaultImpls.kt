/*
 * Provides a static default onDismiss that forwards to the handler and ignores the userDismissed
 * flag.
 */
package com.velsarix.android.appmessages

internal interface PNAppMessageViewOnGestureListenerDefaultImpls {
    companion object {
        fun onDismiss(
            instance: DismissHandler,
            view: AppMessageView,
            userDismissed: Boolean = false
        ) = instance.onDismiss(view)
    }
}
