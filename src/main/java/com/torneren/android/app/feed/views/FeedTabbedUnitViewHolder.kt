package com.torneren.android.app.feed.views

import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import com.google.android.material.tabs.TabLayout
import com.elnefen.magnumapi.network.model.unit.FeedUnit
import com.torneren.android.app.utils.kotlinextensions.setAccessibilityNodeInfo

/**
 * Base holder for a feed unit shown as tabs over a pager; subclasses supply the tab views and the
 * two widgets.
 */
abstract class FeedTabbedUnitViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    //subclass implementations will provide UI views
    protected abstract fun getTabTitleViewPairs(feedUnit: FeedUnit): List<Pair<String, ViewGroup>>
    protected abstract val tabHost: TabLayout
    protected abstract val viewPager: ViewPager

    fun setupView(unit: FeedUnit){

        populateTabHost(unit)
    }

    private fun populateTabHost(feedUnit: FeedUnit) {

        //go through tabs, getting the key and view pairs
        val tabKeyAndViewPairs = getTabTitleViewPairs(feedUnit)

        //set each tab view's tag to its index
        tabKeyAndViewPairs.forEachIndexed { i, pair ->
            pair.second.tag = i
        }

        //set adapter on view pager to the list of unit views.
        viewPager.adapter = FeedTabbedUnitAdapter(tabKeyAndViewPairs)

        //use the tab host to set the viewpager
        tabHost.setupWithViewPager(viewPager)

        //update tab views with accessibility info about current selection state
        forEachTab { _, tab ->
            tab.view.setAccessibilityNodeInfo {
                // Tabs are announced as headings, with selection given in words as expanded or
                // collapsed instead of the selected flag.
                it.isHeading = true
                it.isSelected = false
                // String template turns a null tab text into the literal "null".
                val title = "${tab.text}"
                // Read once at setup, so the description does not follow later tab changes.
                it.contentDescription = if (tab.isSelected) {
                    "$title, expanded"
                } else {
                    "$title, collapsed"
                }
            }
        }
    }

    /**
     * Tabs that getTabAt returns null for are skipped, so indexes passed may have gaps.
     */
    private fun forEachTab(someFunction: (index: Int, tab: TabLayout.Tab) -> Unit) {
        val count = tabHost.tabCount
        for(i in 0 until count) {
            tabHost.getTabAt(i)?.let { t: TabLayout.Tab ->
                someFunction(i, t)
            }
        }
    }
}
