/*
 * Decodes a bitmap from the app's assets, opening folder and fileName joined with no separator
 * between them, so folder must end with one.
 */
package com.velsarix.android.models

import android.graphics.Bitmap
import android.graphics.BitmapFactory

/**
 * Loads a bitmap from assets/ directory
 */
class BitmapFileBlock(val notification: PNNotification, val folder: String, val fileName: String): (() -> Bitmap?)  {
    override fun invoke(): Bitmap? = BitmapFactory.decodeStream(notification.context.assets.open(folder + fileName))
}
