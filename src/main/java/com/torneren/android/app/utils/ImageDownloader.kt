/*
 * Downloads an image from a URL and decodes it into a Bitmap, returning null and logging the URL
 * when any step throws.
 */
package com.torneren.android.app.utils

import android.graphics.Bitmap
import android.graphics.BitmapFactory

import com.torneren.android.app.utils.kotlinextensions.LOG_TAG

import java.net.HttpURLConnection
import java.net.URL

import timber.log.Timber

class ImageDownloader {
    /**
     * Marked suspend but switches no dispatcher itself, so the blocking connect and read run on
     * whatever dispatcher the caller uses.
     */
    suspend fun getAsBitmap(imageUrl: String): Bitmap? {
        return try {
            val url = URL(imageUrl)
            val connection = url.openConnection() as HttpURLConnection
            connection.doInput = true
            connection.connect()
            // decodeStream returns null for data it cannot decode, so null also covers a download
            // that succeeded but was not a readable image.
            connection.getInputStream().use { input ->
                BitmapFactory.decodeStream(input)
            }
        } catch (e: Exception) {
            Timber.tag(LOG_TAG).e(e, "Image url: $imageUrl")

            null
        }
    }
}
