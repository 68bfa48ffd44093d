/*
 * Shows every Braze in-app message as soon as it is offered and logs each lifecycle callback. It
 * takes over only one kind of button click: a URI button whose target DeeplinkSolver accepts as a
 * deeplink, while the app is in the foreground. That click starts NotificationRouterActivity from
 * the current activity with the URI as its data, then hides the message without animation. Every
 * other click returns false, which leaves the click to Braze's own handling.
 */
package com.torneren.android.app.push

import android.content.Intent
import android.view.View
import com.braze.enums.inappmessage.ClickAction
import com.braze.models.inappmessage.IInAppMessage
import com.braze.models.inappmessage.MessageButton
import com.braze.ui.inappmessage.BrazeInAppMessageManager
import com.braze.ui.inappmessage.InAppMessageOperation
import com.braze.ui.inappmessage.listeners.IInAppMessageManagerListener
import com.torneren.android.app.notification_router.NotificationRouterActivity
import com.torneren.android.app.utils.DeeplinkSolver
import com.torneren.android.app.utils.Foreground
import com.torneren.android.app.utils.kotlinextensions.LOG_TAG
import timber.log.Timber

class HTVInAppMessageManagerListener(
        private val deeplinkSolver: DeeplinkSolver
) : IInAppMessageManagerListener {
    /**
     * Messages are never deferred or discarded here.
     */
    override fun beforeInAppMessageDisplayed(inAppMessage: IInAppMessage): InAppMessageOperation {
        Timber.tag(this.LOG_TAG).i("beforeInAppMessageDisplayed")
        return InAppMessageOperation.DISPLAY_NOW
    }

    override fun onInAppMessageButtonClicked(inAppMessage: IInAppMessage, button: MessageButton): Boolean {
        Timber.tag(this.LOG_TAG).i("onInAppMessageButtonClicked")

        // A button without a URI has nothing to route, so Braze handles it.
        val uri = button.uri ?: return false

        // Other click actions, and URIs the solver rejects, such as plain web links, also fall
        // through to Braze.
        if (button.clickAction != ClickAction.URI || !deeplinkSolver.isDeeplink(uri)) {
            return false
        }

        // The activity is read once into a local, so the null check and startActivity use the same
        // instance.
        val currentActivity = Foreground.activeActivity
        if (!Foreground.isForeground || currentActivity == null) {
            return false
        }

        // Open the deeplink through the notification router directly.
        val intent = Intent(currentActivity, NotificationRouterActivity::class.java)
        intent.data = uri
        currentActivity.startActivity(intent)
        // Hide the in-app message right away, without animation
        inAppMessage.animateOut = false
        BrazeInAppMessageManager.getInstance().hideCurrentlyDisplayingInAppMessage(false)
        // Returning true tells Braze this click is fully handled.
        return true
    }

    override fun beforeInAppMessageViewOpened(inAppMessageView: View, inAppMessage: IInAppMessage) {
        Timber.tag(this.LOG_TAG).i("beforeInAppMessageViewOpened")
    }

    override fun afterInAppMessageViewOpened(inAppMessageView: View, inAppMessage: IInAppMessage) {
        Timber.tag(this.LOG_TAG).i("afterInAppMessageViewOpened")
    }


    override fun beforeInAppMessageViewClosed(inAppMessageView: View, inAppMessage: IInAppMessage) {
        Timber.tag(this.LOG_TAG).i("beforeInAppMessageViewClosed")

    }


    override fun afterInAppMessageViewClosed(inAppMessage: IInAppMessage) {
        Timber.tag(this.LOG_TAG).i("afterInAppMessageViewClosed")
    }

    override fun onInAppMessageClicked(inAppMessage: IInAppMessage): Boolean {
        Timber.tag(this.LOG_TAG).i("onInAppMessageClicked")
        // Clicks on the message body are always left to Braze.
        return false;
    }

    override fun onInAppMessageDismissed(inAppMessage: IInAppMessage) {
        Timber.tag(this.LOG_TAG).i("onInAppMessageDismissed")
    }
}
