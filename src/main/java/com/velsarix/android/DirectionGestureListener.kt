/*
 * Records the vertical direction of each scroll on the message layout for the drag callback to
 * read on release.
 */
package com.velsarix.android

import android.view.GestureDetector
import android.view.MotionEvent

internal class DirectionGestureListener(private val messageView: AppMessageLayout): GestureDetector.SimpleOnGestureListener() {
    override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
        // distanceY is the previous y minus the current y, so a positive value means the finger
        // moved up.
        messageView.lastDirection = if (distanceY > 0) SwipeDirection.UP else SwipeDirection.DOWN
        return super.onScroll(e1, e2, distanceX, distanceY)
    }
}
