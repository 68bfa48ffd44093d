package com.velsarix.android.enums

/**
 * Whether a notification was opened by its body or by one of its action buttons.
 */
enum class PNNotificationClickType { DEFAULT, CUSTOM_ACTION }
