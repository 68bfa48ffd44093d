/*
 * Lets the user drag an app message vertically and swipe it away. ViewDragHelper calls these
 * hooks: it captures only the layout's draggable child, pins it horizontally, clamps its vertical
 * position to any direction constraint, and on release either snaps it back to its resting top or
 * sends it off screen. The layout's gesture listener supplies the swipe direction and the layout's
 * computeScroll drives the settle animation. A dismissal sets the layout's dismissed flag and
 * starts the hide action on the main thread.
 */
package com.velsarix.android

import android.view.View
import androidx.core.view.ViewCompat
import androidx.customview.widget.ViewDragHelper
import com.velsarix.android.appmessages.AppMessageHandler
import com.velsarix.android.appmessages.DelayedHideAction
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class AppMessageDragCallback(private val messageView: AppMessageLayout) : ViewDragHelper.Callback() {

    /**
     * Captures the last position of the view during movement
     */
    private var lastTop = 0f

    override fun tryCaptureView(child: View, pointerId: Int): Boolean {
        return child == messageView.getDraggableChild()
    }

    override fun clampViewPositionHorizontal(child: View, left: Int, dx: Int): Int {
        /**
         * Always clamp the horizontal position to the draggable child's left edge
         */
        val childLeft = messageView.getDraggableChild()?.left ?: 0
        return childLeft // Disable dragging left / right
    }

    override fun clampViewPositionVertical(child: View, top: Int, dy: Int): Int {
        lastTop = top.toFloat()
        val constraint = messageView.directionConstraint

        if (constraint != null) {
            // Prevent view from being dragged / settled beyond constraint
            when (constraint.direction) {
                SwipeDirection.UP -> if (top < constraint.constraint) {
                    return constraint.constraint
                }
                // Keeps the child's bottom edge at the constraint; for example, with a constraint
                // of 800, height 200 and a proposed top of 650, the bottom would be 850, so the
                // top becomes 600.
                SwipeDirection.DOWN -> if (top + child.height > constraint.constraint) {
                    return constraint.constraint - child.height
                }
            }
        }
        return top
    }

    override fun onViewReleased(releasedChild: View, xvel: Float, yvel: Float) {
        // Starts at the resting top, so the child snaps back unless a dismissal below moves it off
        // screen.
        var settleTo = messageView.draggableTop

        // A message already dismissed is not judged again and just settles at its resting top.
        if (!messageView.dismissed) {

            // Dragged far enough in the opposite direction of the constraint
            if (messageView.lastDirection === SwipeDirection.UP &&
                messageView.directionConstraint?.direction != SwipeDirection.UP) {

                // Dismisses upward when the child passed half its resting top, e.g. below 200 for
                // a resting top of 400, or when the upward fling speed (negative yvel, in pixels
                // per second) beats the threshold.
                if (lastTop < (messageView.draggableTop.toInt() / 2) || -yvel > messageView.flingVelocityThreshold) {
                    settleTo = -releasedChild.height.toFloat()
                    messageView.dismissed = true
                }

            } else if (messageView.lastDirection === SwipeDirection.DOWN &&
                messageView.directionConstraint?.direction != SwipeDirection.DOWN) {

                // Dismisses downward past twice the resting top, e.g. 800 for a resting top of
                // 400, or on a fast enough downward fling.
                if (lastTop > (messageView.draggableTop.toInt() * 2) || yvel > messageView.flingVelocityThreshold) {
                    // Twice the layout height puts the child fully below the visible area.
                    settleTo = 2 * messageView.height.toFloat()
                    messageView.dismissed = true
                }
            }
        }

        // Animate to settled position
        if (messageView.mDragHelper.settleCapturedViewAt(releasedChild.left, settleTo.toInt())) {
            // The settle continues frame by frame through the layout's computeScroll, which this
            // invalidation triggers.
            ViewCompat.postInvalidateOnAnimation(messageView)
            if (messageView.dismissed) {
                messageView.dismissListener?.let {
                    val handler = it as AppMessageHandler
                    CoroutineScope(Dispatchers.Main).launch { DelayedHideAction(handler.controller).execute() }
                }
            }
        }
    }

}
