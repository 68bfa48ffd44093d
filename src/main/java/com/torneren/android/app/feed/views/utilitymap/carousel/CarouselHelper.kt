/*
 * Owns the item list behind a ViewPager2. setupViewPager attaches the adapter and a page callback,
 * setItems swaps the list, and selectItem scrolls to an item by content id. setupViewPager must
 * run first: until then selectItem does nothing and selectedItem is null.
 */
package com.torneren.android.app.feed.views.utilitymap.carousel

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.torneren.android.app.feed.views.utilitymap.model.UtilityMapItem

/**
 * The carousel of the map's items, one card a page; the card that comes to the front is reported
 * to [listener] as selected.
 */
class CarouselHelper(private val listener: CarouselInteractionListener) : CarouselController {
    private var viewPager: ViewPager2? = null
    private var items: List<UtilityMapItem> = emptyList()

    /** The item of the card in front; null while there are no items. */
    val selectedItem: UtilityMapItem?
        get() = viewPager?.let { items.getOrNull(it.currentItem) }

    private val adapter = object : RecyclerView.Adapter<CarouselItemViewholder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            CarouselItemViewholder.create(parent, this@CarouselHelper, listener)

        override fun onBindViewHolder(holder: CarouselItemViewholder, position: Int) = holder.setupView(items[position])

        override fun getItemCount() = items.size
    }

    fun setupViewPager(viewPager: ViewPager2) {
        this.viewPager = viewPager
        viewPager.adapter = adapter
        // Each call adds another callback, so this should run once per pager.
        viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                // The callback fires for user swipes and for setCurrentItem, so selectItem also
                // reaches the listener. getOrNull skips positions past the current list.
                items.getOrNull(position)?.let { listener.onCarouselItemSelected(it) }
            }
        })
    }

    fun setItems(items: List<UtilityMapItem>, selectedItem: UtilityMapItem?) {
        this.items = items
        // The whole list is rebound with no diffing, so any change redraws every card.
        adapter.notifyDataSetChanged()
        selectedItem?.let { selectItem(it) }
    }

    override fun selectItem(item: UtilityMapItem) {
        // Matched by contentId rather than equality, so an item from an older state still finds
        // its card. When there is no match, the pager stays where it is.
        val index = items.indexOfFirst { it.contentId == item.contentId }
        if (index >= 0) viewPager?.setCurrentItem(index, true)
    }
}
