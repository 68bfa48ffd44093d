/*
 * The pixel size is read from the context's display metrics each time the function is called.
 */
package com.torneren.android.app.utils.display

import android.content.Context

/** The size of the display in pixels. */
data class DisplayDimensions(val width: Int, val height: Int)

fun Context.getDisplayDimensions(): DisplayDimensions =
    resources.displayMetrics.let { DisplayDimensions(it.widthPixels, it.heightPixels) }
