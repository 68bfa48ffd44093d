/*
 * A separately named subclass that adds nothing to NotificationOpenActivity.
 */
package com.velsarix.android

class PNNotificationOpenedReceiver : NotificationOpenActivity()
