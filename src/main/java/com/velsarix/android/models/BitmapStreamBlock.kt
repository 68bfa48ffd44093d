/*
 * Decodes a bitmap from the asset at the given path each time it is invoked, returning null when
 * the data cannot be decoded.
 */
package com.velsarix.android.models

import android.graphics.Bitmap
import android.graphics.BitmapFactory

class BitmapStreamBlock(val notification: PNNotification, val path: String): (() -> Bitmap?)  {
    override fun invoke(): Bitmap? = BitmapFactory.decodeStream(notification.context.assets.open(path))
}
