/*
 * Optional client callbacks. The loading callback gets the app config with the subscriber status,
 * and the exit callback gets the status and whether user deletion was requested.
 */
package com.velsarix.android.callbacks

import com.velsarix.android.enums.PNSubscriberStatus
import com.velsarix.android.models.PNApplicationConfig

/**
 * Client hooks for the SDK finishing its load and exiting.
 */
interface PNPushSDKLifecycleCallbacks {
    fun onPushSDKDidFinishLoading(appConfig: PNApplicationConfig, subscriberStatus: PNSubscriberStatus) {}

    fun onPushSDKDidExitWithSubscriberStatus(subscriberStatus: PNSubscriberStatus, userDeletionRequested: Boolean) {}
}
