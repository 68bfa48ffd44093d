package com.velsarix.android.providers

import android.content.Context
import android.graphics.Bitmap
import com.velsarix.android.extensions.IconSizeMapping

object BitmapUtils {
    const val defaultValue = 0

    /**
     * Resizes the icon to match the typical icon sizes based on density of the device.
     *
     * @param bitmap The bitmap to resize to the device's optimal icon size
     * @return The newly resized bitmap
     */
    fun scaleIconBitmap(context: Context, bitmap: Bitmap): Bitmap {
        bitmap.setHasAlpha(true)

        // Bitmaps are assumed square: only the width is compared, and the result is always newSize
        // by newSize.
        val width: Int = bitmap.width
        val density: Float = context.resources.displayMetrics.density
        // Density buckets map to indexes 1..5; exactly 1.5 gets its own bucket, so 1.4 gives 1,
        // 1.5 gives 2 and 2.5 gives 4.
        val newSize: Int = IconSizeMapping.iconSizeForDensity(
            when {
                density < 1.5f -> 1
                density == 1.5f -> 2
                density > 1.5f && density <= 2.0f -> 3
                density > 2.0f && density <= 3.0f -> 4
                else -> 5
            }
        )

        // Returns the same instance when the size already matches, so callers may get their input
        // back.
        return if (width != newSize) {
            Bitmap.createScaledBitmap(bitmap, newSize, newSize, true)
        } else {
            bitmap
        }
    }
}
