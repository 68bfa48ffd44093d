/*
 * Hosts one app message that the user can drag and swipe away. It creates a ViewDragHelper with
 * AppMessageDragCallback and a GestureDetector with DirectionGestureListener, and feeds both every
 * intercepted touch. The listener writes lastDirection, and the drag callback reads it together
 * with draggableTop, dismissed and directionConstraint to decide whether to dismiss.
 * setDraggableChild must be called before dragging can capture anything, and draggableTop follows
 * the child's y through later layouts.
 */
package com.velsarix.android

import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.widget.RelativeLayout
import androidx.core.view.ViewCompat
import androidx.customview.widget.ViewDragHelper
import com.velsarix.android.enums.PNAppMessagePosition

/**
 * Container layout that supports dragging a single child view
 *
 * @see [PNAppMessagePosition]
 */
internal class AppMessageLayout(context: Context, private val dragEnabled: Boolean) : RelativeLayout(context) {

    var position = PNAppMessagePosition.CENTER

    /**
     * The message in the layout that can be dragged out / into position after showing
     */
    private var draggableChild: View? = null
    /**
     * Captures the position of the draggable child when it is set and whenever it changes on layout
     */
    var draggableTop = 0f

    var lastDirection: SwipeDirection? = null
    var dismissed = false
    /**
     * Compared against the release velocity in pixels per second.
     */
    val flingVelocityThreshold = PNHelpers.dpToPx(2000).toFloat()

    lateinit var mDragHelper: ViewDragHelper
    private lateinit var mGestureDetector: GestureDetector
    var directionConstraint: DragConstraint? = null
    private var orientation = Resources.getSystem().configuration.orientation

    init {
        // Lets the message be drawn outside the layout's bounds while it is dragged off.
        clipChildren = false
        setupDragHelper()
        setupGestureDetector()
    }

    var dismissListener: MarkerInterface2? = null

    private fun setupDragHelper() {
        mDragHelper = ViewDragHelper.create(this, 1.0f, AppMessageDragCallback(this))
    }

    private fun setupGestureDetector() {
        mGestureDetector = GestureDetector(context, DirectionGestureListener(this))
    }

    fun getDraggableChild(): View? = draggableChild

    fun setDraggableChild(child: View) {
        draggableChild = child
        draggableTop = child.y
    }

    override fun computeScroll() {
        super.computeScroll()

        // Keeps the settle animation running until the helper reports it finished; nothing settles
        // when dragging is disabled.
        if (dragEnabled && mDragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this)
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        if (newConfig != null && newConfig.orientation != orientation) {
            orientation = newConfig.orientation
            // TODO: On orientation change, update layout params to position correctly
        }
    }

    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        // Once dismissed, the layout takes every touch, so the message no longer receives input.
        if (dismissed) return true
        if (dragEnabled) {
            // The detector runs first so lastDirection is current when the helper releases the
            // view.
            mGestureDetector.onTouchEvent(event)
            mDragHelper.processTouchEvent(event)
            // Returning false keeps touches flowing to the children while the helper only observes
            // them.
            return false
        }
        return false
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        draggableChild?.let {
            // Skips the update when the child's y has not changed.
            if (draggableTop == it.y) return

            draggableTop = it.y
        }
    }

    fun setCallbacks(callback: MarkerInterface2) {
        dismissListener = callback
    }

}
