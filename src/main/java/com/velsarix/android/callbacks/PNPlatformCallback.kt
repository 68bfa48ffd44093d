/*
 * One-method interface whose platformActivity result is nullable, so callers must handle null.
 */
package com.velsarix.android.callbacks

import android.app.Activity

/**
 * Lets the platform hand the SDK its current activity.
 */
interface PNPlatformCallback {
    fun platformActivity(): Activity?
}
