/*
 * Feeds search results to a RecyclerView: it creates one holder per row, binds items by position
 * and hands the click callback to every holder. setItems diffs the current list against the new
 * one, dispatches the changes, then refills the backing list. Diff calculation sits behind an
 * interface so another calculator can be passed in, with a DiffUtil-based one as the default.
 */
package com.torneren.android.feature_search.ui.recycler

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.torneren.android.feature_search.databinding.SearchhitRowBinding
import com.torneren.android.feature_search.domain.model.SearchResultItem

internal class SearchResultItemAdapter(
    private val onItemClicked: (SearchResultItem) -> Unit,
    private val diffUtilCalculator: DiffUtilCalculator = DefaultDiffUtilCalculator()
) : RecyclerView.Adapter<SearchHitsViewHolder>() {

    /**
     * getItemCount and onBindViewHolder read this list, and setItems clears and refills this same
     * instance.
     */
    internal val items = mutableListOf<SearchResultItem>()

    override fun getItemCount(): Int = items.count()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SearchHitsViewHolder =
        SearchHitsViewHolder(
            SearchhitRowBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            ),
            onItemClicked
        )

    override fun onBindViewHolder(holder: SearchHitsViewHolder, position: Int) {
        holder.setupView(items[position])
    }

    fun setItems(newItems: List<SearchResultItem>) {
        // The diff must be computed while items still holds the old contents, so the swap comes
        // after it.
        val diffResult = diffUtilCalculator.calculateDiff(items, newItems)
        diffResult.dispatchUpdatesTo(this)
        items.clear()
        items.addAll(newItems)
    }

    interface DiffUtilCalculator {
        fun calculateDiff(
            oldItems: List<SearchResultItem>,
            newItems: List<SearchResultItem>
        ): DiffUtil.DiffResult
    }

    /**
     * Runs DiffUtil over both lists with SearchResultsDiffCallback, synchronously on the calling
     * thread.
     */
    class DefaultDiffUtilCalculator : DiffUtilCalculator {
        override fun calculateDiff(
            oldItems: List<SearchResultItem>,
            newItems: List<SearchResultItem>
        ): DiffUtil.DiffResult =
            DiffUtil.calculateDiff(SearchResultsDiffCallback(oldItems, newItems))
    }
}
