/*
 * CarouselHelper reports the front card through onCarouselItemSelected and passes this listener to
 * each card it creates.
 */
package com.torneren.android.app.feed.views.utilitymap.carousel

import com.torneren.android.app.feed.views.utilitymap.model.UtilityMapItem

/** Told what the user does with the cards of the map's carousel. */
interface CarouselInteractionListener {
    fun onCarouselItemSelected(item: UtilityMapItem)
    fun onCarouselItemClicked(item: UtilityMapItem)
    fun onCarouselItemShareClicked(item: UtilityMapItem)
}
