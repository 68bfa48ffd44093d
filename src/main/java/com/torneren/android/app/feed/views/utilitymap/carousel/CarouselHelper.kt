package com.torneren.android.app.feed.views.utilitymap.carousel

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.torneren.android.app.feed.views.utilitymap.model.UtilityMapItem

/** What the map's carousel tells its owner. */
interface CarouselInteractionListener {
    fun onCarouselItemSelected(item: UtilityMapItem)
    fun onCarouselItemClicked(item: UtilityMapItem)
    fun onCarouselItemShareClicked(item: UtilityMapItem)
}

/** Moves the carousel to an item (a marker tap, an accessibility focus). */
interface CarouselController {
    fun selectItem(item: UtilityMapItem)
}

/** The map's carousel of story cards in a ViewPager2; the page shown is the selected item. */
class CarouselHelper(private val listener: CarouselInteractionListener) : CarouselController {

    private var viewPager: ViewPager2? = null
    private var items: List<UtilityMapItem> = emptyList()

    val selectedItem: UtilityMapItem?
        get() = viewPager?.currentItem?.let { items.getOrNull(it) }

    private val adapter = object : RecyclerView.Adapter<CarouselItemViewholder>() {
        override fun getItemCount() = items.size
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            CarouselItemViewholder.create(parent, this@CarouselHelper, listener)
        override fun onBindViewHolder(holder: CarouselItemViewholder, position: Int) = holder.setupView(items[position])
    }

    fun setupViewPager(pager: ViewPager2) {
        viewPager = pager
        pager.adapter = adapter
        pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                items.getOrNull(position)?.let(listener::onCarouselItemSelected)
            }
        })
    }

    fun setItems(items: List<UtilityMapItem>, selectedItem: UtilityMapItem?) {
        this.items = items
        adapter.notifyDataSetChanged()
        selectedItem?.let { viewPager?.setCurrentItem(items.indexOf(it).coerceAtLeast(0), false) }
    }

    override fun selectItem(item: UtilityMapItem) {
        val position = items.indexOf(item)
        if (position >= 0) viewPager?.setCurrentItem(position, true)
    }
}
