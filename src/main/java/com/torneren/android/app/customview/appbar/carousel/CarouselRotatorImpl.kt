/*
 * Moves a carousel one page at a time with wrap-around and auto-advances it forward every five
 * seconds on a Handler. Before each move it asks the pager adapter to record the view that has
 * accessibility focus. The loop starts as soon as the object is built. Pause and resume add or
 * remove the posted runnable. The enabled flag decides whether a tick actually slides.
 */
package com.torneren.android.app.customview.appbar.carousel

import android.os.Handler
import com.torneren.android.app.customview.appbar.carousel.Carousel.Direction
import com.torneren.android.app.customview.appbar.carousel.Carousel.Direction.Forward
import com.torneren.android.app.customview.appbar.carousel.Carousel.RotationController

class CarouselRotatorImpl(
    private val adapter: Carousel.Adapter,
    private val pagerAdapter: AlertsPagerAdapter
) : RotationController {

    /**
     * The no-argument Handler uses the Looper of the thread that builds this object, so ticks run
     * on that thread.
     */
    private val rotationHandler = Handler()
    private var isEnabled = true

    private val rotationRunnable = object : Runnable {
        override fun run() {
            // Removing pending posts first keeps at most one tick queued. If resume() ran while
            // disabled, ticks keep firing but do not slide.
            pause()
            if (isEnabled) {
                slide(Forward)
            }
            rotationHandler.postDelayed(this, ROTATION_INTERVAL_MS)
        }
    }

    companion object {
        private const val ROTATION_INTERVAL_MS = 5000L
    }

    init {
        rotationHandler.postDelayed(rotationRunnable, ROTATION_INTERVAL_MS)
    }

    override fun slide(direction: Direction) {
        // Moves are serialised on the adapter object, so the read of the current item and the
        // write of the new item are not interleaved with another slide.
        synchronized(adapter) {
            val curItem = adapter.currentItem
            val lastItem = adapter.itemCount - 1

            // before updating the current view pager's item, make sure to
            // store the currently focused view (accessibility-wise), so that later
            // we may put it in focus again (some screen readers may lose focus otherwise)
            pagerAdapter.saveAccessibilityFocusedView(curItem)

            // With 3 pages, lastItem is 2. Forward from 2 gives 0, and Backward from 0 gives 2.
            val newItem: Int = when (direction) {
                Direction.Forward -> if (curItem == lastItem) 0 else curItem + 1
                Direction.Backward -> if (curItem == 0) lastItem else curItem - 1
            }

            adapter.currentItem = newItem
        }
    }

    override fun toggleAutoLoop(enable: Boolean) {
        isEnabled = enable
        if (isEnabled) resume() else pause()
    }

    override fun pause() {
        rotationHandler.removeCallbacks(rotationRunnable)
    }

    override fun resume() {
        rotationHandler.removeCallbacks(rotationRunnable)
        rotationHandler.postDelayed(rotationRunnable, ROTATION_INTERVAL_MS)
    }
}
