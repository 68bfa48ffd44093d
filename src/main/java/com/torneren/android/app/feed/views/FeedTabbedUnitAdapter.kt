/*
 * Serves a fixed list of prebuilt tab views to a ViewPager. Each page's key object is the view
 * itself, which is why isViewFromObject just compares the two.
 */
package com.torneren.android.app.feed.views

import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter

/** The pages of a tabbed unit: one view per tab, titled by the pair's first. */
class FeedTabbedUnitAdapter(private val tabs: List<Pair<String, ViewGroup>>) : PagerAdapter() {

    override fun getCount(): Int = tabs.size

    override fun isViewFromObject(view: View, obj: Any): Boolean = view == obj

    override fun getPageTitle(position: Int): CharSequence = tabs[position].first

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view = tabs[position].second
        (view.parent as? ViewGroup)?.removeView(view)
        container.addView(view)
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }
}
