/*
 * Binds one search result into a row's title, headline and body text views, and passes taps on the
 * row to a callback the caller supplies. The click listener reads the item stored by setupView, so
 * setupView must run before any click. The adapter calls setupView on each bind, so a recycled
 * holder reports the item it currently shows. The body is turned from text with newlines into HTML
 * and rendered with a list tag handler.
 */
package com.torneren.android.feature_search.ui.recycler

import android.text.Html
import androidx.recyclerview.widget.RecyclerView
import com.torneren.android.app.utils.kotlinextensions.HtmlListTagHandler
import com.torneren.android.app.utils.kotlinextensions.replaceBrokenHtmlListTags
import com.torneren.android.feature_search.databinding.SearchhitRowBinding
import com.torneren.android.feature_search.domain.model.SearchResultItem
import java.util.Locale

internal class SearchHitsViewHolder(
    private val binding: SearchhitRowBinding,
    private val onItemClicked: (SearchResultItem) -> Unit
) : RecyclerView.ViewHolder(binding.root) {

    /**
     * Set on each bind; a click before the first setupView call would throw
     * UninitializedPropertyAccessException.
     */
    private lateinit var currentItem: SearchResultItem

    init {
        binding.root.setOnClickListener {
            onItemClicked(currentItem)
        }
    }

    fun setupView(searchResultItem: SearchResultItem) {
        currentItem = searchResultItem
        binding.hitTitleTv.text = searchResultItem.title
        binding.hitHeadingTv.text = getFormattedHeadline(searchResultItem)
        // Newlines become <br /> so line breaks survive HTML parsing, and a null text renders as
        // an empty body.
        binding.hitTextTv.text = Html.fromHtml(
            (searchResultItem.text ?: "").replace("\n", "<br />").replaceBrokenHtmlListTags(),
            Html.FROM_HTML_MODE_LEGACY,
            null,
            HtmlListTagHandler()
        )
    }

    /**
     * Builds "date | time | Type" and drops a blank date or time; e.g. date "d1", blank time and
     * type name "video" give "d1 | Video".
     */
    private fun getFormattedHeadline(searchResultItem: SearchResultItem): String {
        val formattedType = with(searchResultItem.type) {
            // The guard is needed because substring(0, 1) would throw on an empty name.
            if (name.isNotEmpty()) {
                "${name.substring(0, 1).uppercase(Locale.US)}${name.substring(1)}"
            } else {
                ""
            }
        }

        return StringBuilder().apply {
            if (searchResultItem.date.isNotBlank()) {
                append(searchResultItem.date)
                append(" | ")
            }
            if (searchResultItem.time.isNotBlank()) {
                append(searchResultItem.time)
                append(" | ")
            }
            // This is appended even when empty, so a blank type with a date or time present leaves
            // a trailing " | ".
            append(formattedType)
        }.toString()
    }
}
