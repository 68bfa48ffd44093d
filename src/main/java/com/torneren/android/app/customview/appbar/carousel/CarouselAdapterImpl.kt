/*
 * Exposes a ViewPager2's page count and current page as a Carousel.Adapter, reporting zero pages
 * while the pager has no adapter.
 */
package com.torneren.android.app.customview.appbar.carousel

import androidx.viewpager2.widget.ViewPager2

class CarouselAdapterImpl(
    private val viewPager: ViewPager2
) : Carousel.Adapter {

    override val itemCount: Int
        get() = viewPager.adapter?.itemCount ?: 0

    override var currentItem: Int
        get() = viewPager.currentItem
        set(value) {
            viewPager.currentItem = value
        }
}
