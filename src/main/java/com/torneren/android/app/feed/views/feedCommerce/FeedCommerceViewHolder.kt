/*
 * Binds a commerce feed unit to a nested grid of cells. create inflates the row layout, and
 * setupView runs on each bind. It replaces the inner list's layout manager and adapter, so the
 * unit's media are shown as GridBoxType.Commerce cells. Taps on those cells go to the click
 * callback given at creation.
 */
package com.torneren.android.app.feed.views.feedCommerce

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.elnefen.magnumapi.network.model.content.support.MediaStub
import com.elnefen.magnumapi.network.model.unit.CommerceUnit
import com.torneren.android.app.R
import com.torneren.android.app.application.HTVActivity
import com.torneren.android.app.databinding.UnitCommerceBinding
import com.torneren.android.app.feed.views.gridbox.GridBoxAdapter
import com.torneren.android.app.feed.views.gridbox.GridBoxType

class FeedCommerceViewHolder(
    private val binding: UnitCommerceBinding,
    private val onItemClick: (GridBoxType, MediaStub) -> Unit,
) : RecyclerView.ViewHolder(binding.root) {

    fun setupView(unit: CommerceUnit, feedDistance: Int, activity: HTVActivity) {
        with(binding) {
            // The column count is read from a resource integer, so it can differ by device
            // configuration.
            recyclerView.layoutManager = GridLayoutManager(
                itemView.context,
                activity.resources.getInteger(R.integer.grid_box_column_number)
            )
            recyclerView.adapter = GridBoxAdapter(
                activity,
                unit.media?.toTypedArray() ?: emptyArray(),
                feedDistance,
                GridBoxType.Commerce,
                onItemClick
            )
        }
    }

    companion object {
        fun create(
            parent: ViewGroup,
            onItemClick: (GridBoxType, MediaStub) -> Unit
        ): FeedCommerceViewHolder {
            val binding = UnitCommerceBinding
                .inflate(LayoutInflater.from(parent.context), parent, false)
            return FeedCommerceViewHolder(binding, onItemClick)
        }
    }
}
