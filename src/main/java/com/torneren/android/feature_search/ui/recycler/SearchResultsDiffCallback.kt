/*
 * Tells DiffUtil how two snapshots of the hit list differ, so updates can be dispatched per item
 * instead of as one whole-list change.
 */
package com.torneren.android.feature_search.ui.recycler

import androidx.recyclerview.widget.DiffUtil
import com.torneren.android.feature_search.domain.model.SearchResultItem

/** Hits are the same item when their coid is. */
internal class SearchResultsDiffCallback(
    private val oldItems: List<SearchResultItem>,
    private val newItems: List<SearchResultItem>
) : DiffUtil.Callback() {
    override fun getOldListSize(): Int = oldItems.size

    override fun getNewListSize(): Int = newItems.size

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
        oldItems[oldItemPosition].coid == newItems[newItemPosition].coid

    /**
     * Uses data-class equality over all fields, so a hit with the same coid but a new title counts
     * as changed.
     */
    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
        oldItems[oldItemPosition] == newItems[newItemPosition]
}
