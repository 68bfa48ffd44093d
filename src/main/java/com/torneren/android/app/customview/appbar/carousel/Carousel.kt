package com.torneren.android.app.customview.appbar.carousel

/** The alert carousel of the actionbar tray: its pages and what turns them. */
interface Carousel {
    enum class Direction { Forward, Backward }

    /** The pages: how many there are and which one shows. */
    interface Adapter {
        val itemCount: Int
        var currentItem: Int
    }

    /** Turns the pages, by hand or on its own every few seconds. */
    interface RotationController {
        fun slide(direction: Direction)
        fun toggleAutoLoop(enable: Boolean)
        fun pause()
        fun resume()
    }
}
