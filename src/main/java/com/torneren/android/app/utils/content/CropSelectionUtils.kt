package com.torneren.android.app.utils.content

import com.elnefen.magnumapi.network.model.content.Image
import com.elnefen.magnumapi.network.model.content.support.ImageStub
import com.elnefen.magnumapi.network.model.content.support.VideoFlavor

/** Helper for handling crop sizes consistently. Receives a collection of objects and corresponding function that extracts the crop width from object,
 * then returns the crop with :
 *  - lowest width that is still at least {{targetWidth}}.
 *  - in case no crop is that wide, returns the widest crop.
 *    If the collection is empty, returns null.
 * */
fun <T> Collection<T>.getBestCropForTargetWidth(targetWidth : Int, getCropWidth : (T) -> Int) : T?{
    // Example: widths 300, 600, 1200 with target 500 give 600; with target 2000 no crop qualifies,
    // so 1200 is returned.
    return filter { getCropWidth(it) >= targetWidth }.minByOrNull(getCropWidth) ?: maxByOrNull(getCropWidth)
}


fun getBestCrop(image : Image?, screenWidthPx : Int) : ImageStub? {
    return image?.crops?.values?.getBestCropForTargetWidth(screenWidthPx) { it.w }
}

fun getBestCrop(crops : Collection<ImageStub>?, screenWidthPx : Int) : ImageStub? {
    return crops?.getBestCropForTargetWidth(screenWidthPx) { it.w }
}

/**
 * Compares by pixel area (w times h), not width, so a wider but shorter crop can lose.
 */
fun getHighestQualityCrop(crops : Collection<ImageStub>?) : ImageStub? {
    return crops?.maxByOrNull { it.w * it.h }
}

fun Collection<VideoFlavor>.getBestVideoCropForWidth(screenWidth: Int) : VideoFlavor? {
    // if m3u8 file exist, just use it
    val m3u8 = firstOrNull { it.type == VideoFlavor.FORMAT_M3U8 }
    // An m3u8 flavor wins regardless of width; only without one does the width rule apply.
    return m3u8 ?: getBestCropForTargetWidth(screenWidth) { it.width }
}
