/*
 * Turns an array of media stubs into grid box cells, each bound with the activity, the feed
 * distance and the adapter's single grid box type. Every cell is given a width derived from the
 * screen width, and taps are passed to onItemClick.
 */
package com.torneren.android.app.feed.views.gridbox

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.elnefen.magnumapi.network.model.content.support.MediaStub
import com.torneren.android.app.R
import com.torneren.android.app.application.HTVActivity

/** The cells of a filmstrip or commerce unit, all of one [gridBoxType]. */
class GridBoxAdapter(
    private val activity: HTVActivity,
    private val items: Array<MediaStub>,
    private val feedDistance: Int,
    private val gridBoxType: GridBoxType,
    private val onItemClick: (GridBoxType, MediaStub) -> Unit
) : RecyclerView.Adapter<GridBoxItemViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GridBoxItemViewHolder {
        // Hurricane cells take the whole screen width. Other types split it by the column count
        // resource, which must be at least 1; for example, 1080 px over 2 columns gives 540 px per
        // cell.
        val columns = if (gridBoxType == GridBoxType.Hurricane) 1 else activity.resources.getInteger(R.integer.grid_box_column_number)
        val itemWidth = activity.resources.displayMetrics.widthPixels / columns
        return GridBoxItemViewHolder.create(parent, itemWidth, onItemClick)
    }

    override fun onBindViewHolder(holder: GridBoxItemViewHolder, position: Int) {
        holder.setupView(activity, items[position], feedDistance, gridBoxType)
    }

    override fun getItemCount(): Int = items.size
}
