/*
 * Settings keys, each wrapping the literal string used to store and look up its value.
 */
package com.velsarix.android.enums

enum class PNSettingsKey(val key: String) {
  ANONYMOUS_ID("_pnAnonymousId"),
  APP_CONFIG("_pnAppConfig"),
  APP_ID("_pnAppId"),
  AUTHORIZATION_STATUS("_pnAuthorizationStatus"),
  BACKGROUND_ACTIVITY("_pnBackgroundActivity"),
  BADGE_COUNT("_pnAppBadgeCount"),
  DOMAIN_ID("_pnDomainId"),
  EXTERNAL_ID("_pnExternalId"),
  LOG_LEVEL("_pnLogLevel"),
  SUBSCRIBER_LOCALE("_pnSubscriberLocale"),
  IS_DISMISSED("_pnIsDismissed"),
  SUBSCRIBER_TZ("_pnSubscriberTZ"),
  TOKEN("_pnToken"),
  TRACKED_EVENT_QUEUE("_pnTrackedEventQueue"),
  UDR_STATUS("_pnUDR"),
  /**
   * These two icon keys lack the "_pn" prefix shared by the other keys, so their stored names
   * differ in form.
   */
  NOTIFICATION_ICON_RESOURCE("_notificationIconResource"),
  NOTIFICATION_ICON_PATH("_notificationIconPath"),
  SOFT_UNSUBSCRIBE_STATUS("_pnSoftUnsubscribe"),
  IAM_SUBSCRIBE("_pnIamSubscribe"),
  DISMISSED_DURATION("_pnDismissedDuration"),
  /**
   * The trailing underscore leaves this string ready to take an appended suffix, unlike the other
   * keys.
   */
  LAST_LIVE_ACTIVITY_FOR_ID("_pnLastLA_"),
}
