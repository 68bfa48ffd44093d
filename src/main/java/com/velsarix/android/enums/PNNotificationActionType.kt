/*
 * Two notification action kinds whose serialization is delegated to a custom serializer class.
 */
package com.velsarix.android.enums

import kotlinx.serialization.Serializable

@Serializable(with = com.velsarix.android.serializers.PNNotificationActionTypeSerializer::class)
enum class PNNotificationActionType { OPEN_URL, DISMISS }
