/*
 * An internal, separately named subclass that adds nothing to NotificationOpenActivity.
 */
package com.velsarix.android

internal class PNNotificationOpenedReceiverAndroid22AndOlder: NotificationOpenActivity()
