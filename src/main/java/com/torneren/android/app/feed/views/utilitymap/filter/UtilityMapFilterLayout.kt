package com.torneren.android.app.feed.views.utilitymap.filter

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.torneren.android.app.R
import com.torneren.android.app.feed.views.utilitymap.model.UtilityMapCategory

/** The map's filter overlay: a checkbox row per category, with close, reset and apply buttons. */
class UtilityMapFilterLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    private var items: List<UtilityMapCategory> = emptyList()

    private val adapter = object : RecyclerView.Adapter<UtilityMapFilterRowViewHolder>() {
        override fun getItemCount() = items.size
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = UtilityMapFilterRowViewHolder.create(parent)
        override fun onBindViewHolder(holder: UtilityMapFilterRowViewHolder, position: Int) = holder.setup(items[position])
    }

    init {
        orientation = VERTICAL
        LayoutInflater.from(context).inflate(R.layout.layout_utility_map_filter, this, true)
        ViewCompat.requireViewById<RecyclerView>(this, R.id.utilityMapFilterList).let {
            it.layoutManager = LinearLayoutManager(context)
            it.adapter = adapter
        }
    }

    val title: TextView
        get() = ViewCompat.requireViewById(this, R.id.utilityMapFilterTitle)

    fun setItems(categories: List<UtilityMapCategory>) {
        items = categories
        refresh()
    }

    fun refresh() = adapter.notifyDataSetChanged()

    fun setOnCloseButtonClickListener(action: () -> Unit) =
        ViewCompat.requireViewById<TextView>(this, R.id.utilityMapFilterClose).setOnClickListener { action() }

    fun setOnResetFiltersClickListener(action: () -> Unit) =
        ViewCompat.requireViewById<TextView>(this, R.id.utilityMapFilterReset).setOnClickListener { action() }

    fun setOnApplyFiltersClickListener(action: () -> Unit) =
        ViewCompat.requireViewById<TextView>(this, R.id.utilityMapFilterApply).setOnClickListener { action() }
}
