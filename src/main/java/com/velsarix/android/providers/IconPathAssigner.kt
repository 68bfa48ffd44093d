package com.velsarix.android.providers

import com.velsarix.android.PushLogger
import com.velsarix.android.enums.PNSettingsKey

/**
 * Stores the saved icon's file name under the notification icon path setting. RemoteImageLoader
 * calls it only after writing the PNG into app-private storage, so the value is a bare file name.
 */
class IconPathAssigner(private val provider: ApplicationConfigProvider) : (String) -> Unit {
    override fun invoke(imageName: String) {
        PushLogger.logger.verbose("[${ApplicationConfigProvider::class.java}] Assigning notification icon path: $imageName")
        provider.settingsManager.store.putValue(PNSettingsKey.NOTIFICATION_ICON_PATH.key, imageName)
    }

}
