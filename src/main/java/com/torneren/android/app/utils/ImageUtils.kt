/*
 * Fresco helpers: the stub and Uri overloads load by URL, the drawable overload loads a resource
 * with or without a fade, and toImage wraps one stub as an Image. The SimpleDraweeView extension
 * may fix the view's aspect ratio before handing over to the stub overload.
 */
package com.torneren.android.app.utils

import android.net.Uri
import androidx.annotation.DrawableRes
import com.elnefen.magnumapi.network.model.content.Image
import com.elnefen.magnumapi.network.model.content.support.ImageStub
import com.facebook.drawee.drawable.ProgressBarDrawable
import com.facebook.drawee.view.SimpleDraweeView

/** Loads images into Fresco views. */
object ImageUtils {
    private const val FADE_DURATION_MS = 300

    fun setImage(draweeView: SimpleDraweeView, image: ImageStub?, withProgressIndicator: Boolean = false) {
        // A null stub or null url is parsed from an empty string rather than skipped, so the view
        // is still given a Uri.
        setImage(draweeView, Uri.parse(image?.url.orEmpty()), withProgressIndicator)
    }

    fun setImage(draweeView: SimpleDraweeView, uri: Uri, withProgressIndicator: Boolean = false) {
        // Cleared as well as set, so a bar from an earlier call with true does not remain after a
        // later call with false.
        draweeView.hierarchy.setProgressBarImage(if (withProgressIndicator) ProgressBarDrawable() else null)
        draweeView.setImageURI(uri, null)
    }

    fun setImage(draweeView: SimpleDraweeView, @DrawableRes drawableResId: Int, useAnimation: Boolean = false) {
        // Set on every call for the same reason; 0 turns the fade off, otherwise it lasts
        // FADE_DURATION_MS.
        draweeView.hierarchy.fadeDuration = if (useAnimation) FADE_DURATION_MS else 0
        draweeView.setActualImageResource(drawableResId)
    }

    /** An image holding the stub as its only crop; null for a null stub. */
    fun toImage(imageStub: ImageStub?): Image? = imageStub?.let { stub ->
        Image().apply {
            copyright = stub.copyright
            // Keyed by the stub's w and h joined with an x, so the map holds exactly one entry.
            crops = mapOf("${stub.w}x${stub.h}" to stub)
        }
    }

    /** Whether the caption holds a header tag (h1 to h6). */
    fun doesCaptionHaveHTags(caption: String?): Boolean =
        caption != null && Regex("<h[1-6][\\s>]", RegexOption.IGNORE_CASE).containsMatchIn(caption)
}

/**
 * Shows the image; with [preferWrapContentHeight] the view takes the image's aspect ratio, so its
 * height follows its width.
 */
fun SimpleDraweeView.setImage(image: ImageStub?, preferWrapContentHeight: Boolean = false) {
    // A zero or negative ratio or a null image leaves the view's aspect ratio as an earlier call
    // set it.
    if (preferWrapContentHeight && image != null && image.aspectRatio > 0f) {
        aspectRatio = image.aspectRatio
    }
    // Always loads without a progress bar, whether or not the ratio was applied.
    ImageUtils.setImage(this, image)
}
