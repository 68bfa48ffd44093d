/*
 * Binds places to single-TextView rows. updateList replaces the whole list and redraws every row,
 * and each bound row gets the place's name, an optional leading icon and a click handler that
 * captures that place.
 */
package com.torneren.android.feature_search_location.ui.list

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.torneren.android.feature_search_location.R
import com.torneren.android.feature_search_location.domain.model.ZipAndFormattedNameLocation

/** Rows of places; a tap hands the place to [onLocationClick]. Recent places get the recents icon. */
class LocationsListAdapter(
    private val showRecentsIcon: Boolean,
    private val onLocationClick: (ZipAndFormattedNameLocation) -> Unit
) : RecyclerView.Adapter<LocationsListAdapter.ViewHolder>() {

    /**
     * The row view is the name TextView itself, with no wrapping layout.
     */
    class ViewHolder(val nameTV: TextView) : RecyclerView.ViewHolder(nameTV)

    private var items: List<ZipAndFormattedNameLocation> = emptyList()

    fun updateList(list: List<ZipAndFormattedNameLocation>) {
        items = list
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    /**
     * The cast requires location_list_item's root to be a TextView; any other root throws a
     * ClassCastException here.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.location_list_item, parent, false) as TextView)

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val location = items[position]
        holder.nameTV.text = location.formattedName
        // The icon is set on every bind, with 0 meaning no drawable, so a recycled row never keeps
        // an icon it should not show.
        holder.nameTV.setCompoundDrawablesRelativeWithIntrinsicBounds(
            if (showRecentsIcon) android.R.drawable.ic_menu_recent_history else 0, 0, 0, 0
        )
        holder.nameTV.setOnClickListener { onLocationClick(location) }
    }
}
