/*
 * Scales a bitmap for icon use through BitmapUtils, taking the context from the SDK's application
 * context reached through the notification.
 */
package com.velsarix.android.models

import android.graphics.Bitmap
import com.velsarix.android.providers.BitmapUtils

class IconLoadCallback(private val notification: PNNotification): (Bitmap) -> Bitmap? {

    override fun invoke(bitmap: Bitmap): Bitmap? {
        val appContext = notification.sdk.applicationContext
        return BitmapUtils.scaleIconBitmap(appContext, bitmap)
    }

}
