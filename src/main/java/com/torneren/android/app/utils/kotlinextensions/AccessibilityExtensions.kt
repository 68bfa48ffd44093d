package com.torneren.android.app.utils.kotlinextensions

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityManager
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat

@Deprecated(message = "This is not needed anymore. Now we have minSdk 28 and can use android:accessibilityHeading in the xml.", replaceWith = ReplaceWith("android:accessibilityHeading=true"))
fun View.setAccessibilityInfo(heading: Boolean){
    this.setAccessibilityNodeInfo { info ->
        info.isHeading = heading
    }
}

fun View.setAccessibilityNodeInfo(block:(AccessibilityNodeInfoCompat)->Unit) {

    // Calling super first keeps the default node info; block only adjusts it afterwards.
    val info = object: AccessibilityDelegateCompat() {
        override fun onInitializeAccessibilityNodeInfo(
            host: View,
            info: AccessibilityNodeInfoCompat
        ) {
            super.onInitializeAccessibilityNodeInfo(host, info)
            block.invoke(info)
        }
    }

    // Replaces any delegate already set on this view, so only the last call's block applies.
    ViewCompat.setAccessibilityDelegate(this, info)
}

/**
 * Deep iterates on the view hierarchy to find the view that has accessibility focus.
 */
fun View.findAccessibilityFocus() : View? {
    // Depth-first search: a focused parent is returned before its children are checked, and the
    // first focused child in index order wins.
    return if (isAccessibilityFocused) {
        this
    } else if (this is  ViewGroup) {
        (0 until childCount)
            .map{ getChildAt(it) }
            .firstNotNullOfOrNull { it.findAccessibilityFocus() }
    } else {
        null
    }
}

/** Sends a focus accessibility event for this view and requests focus on it */
fun View.accessibilityFullFocus() {
    // The event is sent before focus is requested, so it goes out even when requestFocus fails.
    sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
    this.requestFocus()
}


/** True if the device has accessibility enabled. */
fun Context.isAccessibilityEnabled(): Boolean {
    val accessibilityManager = this.getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager
    return accessibilityManager.isEnabled
}

/** True if the device has the screen reader running */
fun Context.isScreenReaderEnabled() : Boolean {
    // Uses a safe cast and returns false when the service is missing, unlike
    // isAccessibilityEnabled, which throws.
    val manager = getSystemService(Context.ACCESSIBILITY_SERVICE) as? AccessibilityManager ?: return false

    // Touch exploration must be on as well, so other accessibility services alone do not count.
    return manager.isEnabled && manager.isTouchExplorationEnabled
}
