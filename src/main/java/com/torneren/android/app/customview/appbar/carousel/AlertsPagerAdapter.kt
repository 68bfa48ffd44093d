package com.torneren.android.app.customview.appbar.carousel

import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.elnefen.magnumapi.network.model.content.NewsAlert
import com.torneren.android.app.utils.kotlinextensions.accessibilityFullFocus
import com.torneren.android.app.utils.kotlinextensions.findAccessibilityFocus

class AlertsPagerAdapter(
    private val viewPager: ViewPager2,
    fragment: Fragment
) : FragmentStateAdapter(fragment) {

    // --------------------
    // accessibility
    // --------------------

    // here we keep track of the last view which was focused, so that
    // returnAccessibilityFocusOnView() can keep the screen readers
    // focused on the correct view
    var lastAccessibilityFocusedView: View? = null
        private set

    // --------------------

    private val alerts = mutableListOf<NewsAlert>()

    // --------------------
    // viewPager2 functions
    // --------------------

    override fun getItemCount(): Int {
        return alerts.size
    }

    override fun createFragment(position: Int): Fragment {
        // The list size is passed so each page knows the total count, as in "2 of 5".
        return AlertCarouselFragment.create(position, alerts[position], alerts.size)
    }

    // --------------------
    // public functions
    // --------------------

    // The pages' ids start here: each update gives its pages new ids, past the old ones.
    private var firstItemId = 0L

    override fun getItemId(position: Int): Long = firstItemId + position

    override fun containsItem(itemId: Long): Boolean = itemId - firstItemId in alerts.indices

    fun updateAlerts(inAlerts: Array<NewsAlert>) {
        // Replaces the whole list under new page ids, so the pager drops the old fragments and
        // creates every page anew, with positions and the total of the new alerts.
        synchronized(this) {
            firstItemId += alerts.size
            alerts.clear()
            alerts.addAll(inAlerts)
            notifyDataSetChanged()
        }
    }

    // ---------------------
    // accessibility tracker
    // ---------------------

    fun saveAccessibilityFocusedView(currentFrag: Int) {
        // first, get a reference to the current fragment's inflated layout view
        val fragmentInflatedView = getFragmentViewAtPosition(currentFrag)
        // find which view had accessibility focus
        lastAccessibilityFocusedView = if (fragmentInflatedView != null) {
            // Stays null when no view in that page holds accessibility focus, which makes a later
            // return of focus do nothing.
            fragmentInflatedView.findAccessibilityFocus()
        } else {
            null
        }
    }

    fun returnAccessibilityFocusOnView(currentFrag: Int) {
        lastAccessibilityFocusedView?.let { last ->
            // find the equivalent view in the new frag, via id
            val lastId = last.id
            val fragmentInflatedView = getFragmentViewAtPosition(currentFrag)
            // Matching is by view id only, so the focused view needs a non-default id that is
            // unique within the page layout.
            val newView = fragmentInflatedView?.findViewById<View>(lastId)
            // if still visible, set accessibility focus
            if (newView != null && newView.visibility == View.VISIBLE) {
                newView.accessibilityFullFocus()
            } else {
                // Also reached when the id is not found at all; then nextFocusForwardId falls back
                // to NO_ID and nothing gets focus.
                handlingFocusOnInvisibleViews(newView, currentFrag)
            }
        }
    }

    private fun handlingFocusOnInvisibleViews(newView: View?, currentFrag: Int) {
        // Adding an extra layer in case accessibility still couldn't find
        // a visible view to center focus on: we look for the view
        // referenced by `nextFocusForwardId` instead.
        val nextId = newView?.nextFocusForwardId ?: View.NO_ID
        val fragmentInflatedView = getFragmentViewAtPosition(currentFrag)
        val nextView = fragmentInflatedView?.findViewById<View>(nextId)
        // If found, then set accessibility focus
        nextView?.accessibilityFullFocus()
    }

    /**
     *It returns the inflated view layout
     *on a specific position of the ViewPager,
     *found via the tag of that position.
     */
    private fun getFragmentViewAtPosition(position: Int): ViewGroup? {

        // Each carousel fragment's root must carry this tag with its position appended, e.g.
        // position 2 gives "ALERT_CAROUSEL_FRAG_TAG2"; otherwise no view is found and focus
        // tracking silently does nothing.
        val tag = "ALERT_CAROUSEL_FRAG_TAG" + position
        return viewPager.findViewWithTag(tag)
    }
}
