/*
 * Shows a ClosingsListItem list in a RecyclerView, inflating a header or institution row per item
 * and filling its texts on bind. updateList swaps in a new list and redraws every row.
 */
package com.torneren.android.feature_closings.ui.list

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.torneren.android.feature_closings.R
import com.torneren.android.feature_closings.domain.models.ClosingsListItem

/** Letter headers and institution rows of the closings list. */
class ClosingsAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var items: List<ClosingsListItem> = emptyList()

    fun updateList(list: List<ClosingsListItem>) {
        items = list
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    /**
     * The layout resource ID doubles as the view type, so onCreateViewHolder can inflate viewType
     * directly without a mapping.
     */
    override fun getItemViewType(position: Int) = when (items[position]) {
        is ClosingsListItem.Header -> R.layout.closing_header_list_item
        is ClosingsListItem.InstitutionDetail -> R.layout.closing_institution_list_item
    }

    /**
     * A bare holder: rows keep no view references, so bind looks the texts up each time and skips
     * any the row lacks.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(viewType, parent, false)) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val view = holder.itemView
        when (val item = items[position]) {
            is ClosingsListItem.Header -> view.findViewById<TextView>(R.id.closingsHeaderLetterTV)?.text = item.letter
            is ClosingsListItem.InstitutionDetail -> {
                view.findViewById<TextView>(R.id.institutionNameTV)?.text = item.name
                view.findViewById<TextView>(R.id.institutionLocTV)?.text = item.location
                // A null status leaves the status text empty. The arrow is hidden on every
                // institution row, since no click listener is set on these rows.
                view.findViewById<TextView>(R.id.institutionStatusTV)?.text = item.status
                view.findViewById<View>(R.id.detailsArrowIcon)?.visibility = View.GONE
            }
        }
    }
}
