/*
 * Shows a tab unit's media as a nested list of grid boxes, laid out either as a horizontal strip
 * or as a multi-column grid. create picks one of two row layouts from the weather flag. setupView
 * runs on each bind: it derives the box type from the unit's scrollable flag, then sets a matching
 * layout manager and a new GridBoxAdapter. The click callback given at creation is passed through
 * to every cell.
 */
package com.torneren.android.app.feed.views.filmstrip

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.elnefen.magnumapi.network.model.content.support.MediaStub
import com.elnefen.magnumapi.network.model.unit.TabUnit
import com.torneren.android.app.R
import com.torneren.android.app.application.HTVActivity
import com.torneren.android.app.feed.views.gridbox.GridBoxAdapter
import com.torneren.android.app.feed.views.gridbox.GridBoxType
import com.torneren.android.app.utils.kotlinextensions.inflate

class FilmstripModuleViewHolder private constructor(
    containerView: View,
    private val onItemClick: (GridBoxType, MediaStub) -> Unit
) : RecyclerView.ViewHolder(containerView) {

    /**
     * Looked up once per holder. The non-null assertion throws at creation if the inflated layout
     * has no view with this id, so both row layouts must contain it.
     */
    private val recyclerView: RecyclerView = itemView.findViewById<RecyclerView>(R.id.recycler_view)!!

    fun setupView(tabUnit: TabUnit, activity: HTVActivity, feedDistance: Int) {
        val gridBoxType = getGridBoxType(tabUnit.scrollable)
        // Hurricane (scrollable) boxes scroll sideways in a single row. Details boxes get a grid
        // whose column count comes from resources.
        val layoutManager = when (gridBoxType) {
            GridBoxType.Hurricane -> LinearLayoutManager(
                itemView.context,
                LinearLayoutManager.HORIZONTAL,
                false
            )
            else -> GridLayoutManager(
                itemView.context,
                activity.resources.getInteger(R.integer.grid_box_column_number)
            )
        }
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = GridBoxAdapter(
                activity,
                tabUnit.media?.filterNotNull()?.toTypedArray() ?: emptyArray(),
                feedDistance,
                gridBoxType,
                onItemClick
        )
    }

    private fun getGridBoxType(scrollable: Boolean): GridBoxType =
        if (scrollable) GridBoxType.Hurricane else GridBoxType.Details

    companion object {
        fun create(
            parent: ViewGroup,
            isWeatherStyle: Boolean,
            onItemClick: (GridBoxType, MediaStub) -> Unit
        ): FilmstripModuleViewHolder {
            val layoutId =
                if (isWeatherStyle) R.layout.unit_filmstrip_module_weather else R.layout.unit_filmstrip_module
            val view = parent.inflate(layoutId)
            return FilmstripModuleViewHolder(view, onItemClick)
        }
    }
}
