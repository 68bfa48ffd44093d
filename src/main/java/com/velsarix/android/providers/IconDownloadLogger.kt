package com.velsarix.android.providers

import android.graphics.Bitmap
import com.velsarix.android.PushLogger

/**
 * Logs a downloaded icon bitmap at verbose level, tagged with the provider class, and ignores the
 * null result of a failed download.
 */
object IconDownloadLogger : (Bitmap?) -> Unit {
    override fun invoke(bitmap: Bitmap?) {
        if (bitmap != null) {
            PushLogger.logger.verbose("[${ApplicationConfigProvider::class.java}] Notification icon downloaded: $bitmap")
        }
    }

}
