/*
 * Builds a vertical filter panel in code. It starts hidden, and its owner supplies the categories,
 * shows it and wires the three buttons. setItems keeps the caller's list, so the owner and the
 * rows share the same UtilityMapCategory objects. Any change one side makes to checked is seen by
 * the other. refresh redraws the rows after those objects change outside them.
 */
package com.torneren.android.app.feed.views.utilitymap.filter

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.torneren.android.app.feed.views.utilitymap.model.UtilityMapCategory

/**
 * The filter overlay of the map: a title, one checkbox row per category, and the close, apply and
 * reset buttons. The rows change the categories' checked flags directly.
 */
class UtilityMapFilterLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    val title = TextView(context).apply { text = "Filters" }
    private val closeButton = Button(context).apply { text = "Close" }
    private val applyButton = Button(context).apply { text = "Apply" }
    private val resetButton = Button(context).apply { text = "Reset" }
    private var items: List<UtilityMapCategory> = emptyList()

    private val adapter = object : RecyclerView.Adapter<UtilityMapFilterRowViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = UtilityMapFilterRowViewHolder.create(parent)

        override fun onBindViewHolder(holder: UtilityMapFilterRowViewHolder, position: Int) = holder.setup(items[position])

        override fun getItemCount() = items.size
    }

    /**
     * The order of addView calls sets the order on screen: title, category list, then the row of
     * reset, apply and close.
     */
    init {
        orientation = VERTICAL
        addView(title)
        addView(RecyclerView(context).also {
            it.layoutManager = LinearLayoutManager(context)
            it.adapter = adapter
        })
        addView(LinearLayout(context).apply {
            addView(resetButton)
            addView(applyButton)
            addView(closeButton)
        })
        // Hidden until the owner changes visibility.
        visibility = GONE
    }

    fun setItems(categories: List<UtilityMapCategory>) {
        // Keeps the caller's list, not a copy.
        items = categories
        adapter.notifyDataSetChanged()
    }

    /**
     * Use after the checked flags of the same objects are changed elsewhere, for example a reset
     * to initialChecked. setItems is not needed, because the list reference is unchanged.
     */
    fun refresh() {
        adapter.notifyDataSetChanged()
    }

    /**
     * Each of these setters replaces any earlier listener on its button.
     */
    fun setOnCloseButtonClickListener(onClick: () -> Unit) = closeButton.setOnClickListener { onClick() }

    fun setOnApplyFiltersClickListener(onClick: () -> Unit) = applyButton.setOnClickListener { onClick() }

    fun setOnResetFiltersClickListener(onClick: () -> Unit) = resetButton.setOnClickListener { onClick() }
}
