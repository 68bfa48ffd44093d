/*
 * Shows a carousel unit's days in a horizontal RecyclerView built in code, one vertical cell per
 * day. create makes the list with a horizontal LinearLayoutManager and wraps it in this holder.
 * setupView then installs a fresh DayAdapter for each bound unit. The cells and their children are
 * built programmatically, with sizes given in dp and converted to pixels by the screen density.
 * Icons come from the injected WeatherDrawableResolver.
 */
package com.torneren.android.app.feed.views

import android.view.Gravity
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.elnefen.magnumapi.network.model.unit.WeatherExtendedCarouselExtendedItem
import com.elnefen.magnumapi.network.model.unit.WeatherExtendedCarouselUnit
import com.torneren.android.app.utils.WeatherDrawableResolver
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/** The days ahead, one cell a day in a horizontal strip: day, icon, high and low, chance of rain. */
class WeatherExtendedCarouselViewHolder(private val list: RecyclerView) : RecyclerView.ViewHolder(list), KoinComponent {
    /**
     * Resolved lazily from Koin on first use, which is the first bind of a day cell.
     */
    private val weatherDrawableResolver: WeatherDrawableResolver by inject()

    fun setupView(unit: WeatherExtendedCarouselUnit) {
        // A new adapter per bind replaces whatever the recycled holder showed before, so nothing
        // carries over from an earlier unit.
        list.adapter = DayAdapter(unit.items)
    }

    private inner class DayAdapter(private val items: List<WeatherExtendedCarouselExtendedItem>) :
        RecyclerView.Adapter<DayViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DayViewHolder {
            val cell = LinearLayout(parent.context).apply {
                orientation = LinearLayout.VERTICAL
                gravity = Gravity.CENTER_HORIZONTAL
                // 8 dp in pixels, truncated by toInt; at density 2.0 this is 16 px on each side.
                val padding = (8 * resources.displayMetrics.density).toInt()
                setPadding(padding, padding, padding, padding)
            }
            return DayViewHolder(cell)
        }

        override fun onBindViewHolder(holder: DayViewHolder, position: Int) {
            val item = items[position]
            // The name string is lowercased and its first character uppercased, so a name such as
            // MONDAY shows as Monday.
            holder.day.text = item.weekDayName.name.lowercase().replaceFirstChar { it.uppercase() }
            holder.icon.setImageResource(weatherDrawableResolver.getWeatherIconDrawableResId(item.iconType))
            holder.icon.contentDescription = item.weatherDescription
            // For example, a high of 75 and a low of 60 show as "75° / 60°".
            holder.temps.text = "${item.tempHigh}\u00B0 / ${item.tempLow}\u00B0"
            holder.rain.text = "${item.chanceOfRain}%"
        }

        override fun getItemCount() = items.size
    }

    /**
     * Each property creates its view and appends it to the cell in declaration order, so
     * reordering these properties reorders the cell from top to bottom.
     */
    private class DayViewHolder(cell: LinearLayout) : RecyclerView.ViewHolder(cell) {
        val day = TextView(cell.context).also { cell.addView(it) }
        val icon = ImageView(cell.context).also {
            // The icon is a 32 dp square; at density 3.0 that is 96 by 96 px.
            val size = (32 * cell.resources.displayMetrics.density).toInt()
            cell.addView(it, LinearLayout.LayoutParams(size, size))
        }
        val temps = TextView(cell.context).also { cell.addView(it) }
        val rain = TextView(cell.context).also { cell.addView(it) }
    }

    companion object {
        fun create(parent: ViewGroup): WeatherExtendedCarouselViewHolder {
            val list = RecyclerView(parent.context).apply {
                // Full width, with the height following the day cells.
                layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                layoutManager = LinearLayoutManager(parent.context, LinearLayoutManager.HORIZONTAL, false)
            }
            return WeatherExtendedCarouselViewHolder(list)
        }
    }
}
