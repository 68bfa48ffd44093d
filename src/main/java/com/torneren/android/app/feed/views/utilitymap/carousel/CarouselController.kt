/*
 * Implemented by CarouselHelper, which hands itself to every card it creates.
 */
package com.torneren.android.app.feed.views.utilitymap.carousel

import com.torneren.android.app.feed.views.utilitymap.model.UtilityMapItem

/** Brings an item's card to the front of the carousel. */
interface CarouselController {
    fun selectItem(item: UtilityMapItem)
}
