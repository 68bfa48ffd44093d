/*
 * Scales a downloaded bitmap for notification icon use through BitmapUtils, using the provider's
 * context.
 */
package com.velsarix.android.providers

import android.graphics.Bitmap

class IconScaler(private val provider: ApplicationConfigProvider) : (Bitmap) -> Bitmap? {

    override fun invoke(input: Bitmap): Bitmap? {
        return BitmapUtils.scaleIconBitmap(provider.context, input)
    }

}
