/*
 * Shows a commerce block in a list row: its title and at most two items. Each item is drawn by its
 * own CommerceItemView, and taps on that view are forwarded to the caller's callback with the item
 * bound there.
 */
package com.torneren.android.feature_article_details.ui.viewholders

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.torneren.android.feature_article_details.databinding.ArticleDetailCommerceBinding
import com.torneren.android.feature_article_details.domain.model.ArticleCommerce
import com.torneren.android.feature_article_details.ui.views.CommerceItemView

class CommerceViewHolder(
    private val binding: ArticleDetailCommerceBinding,
    private val onItemClicked: (ArticleCommerce.Item) -> Unit
) : RecyclerView.ViewHolder(binding.root) {

    fun setupView(articleCommerce: ArticleCommerce) {
        binding.commerceContentTitleTV.text = articleCommerce.title
        // getOrNull keeps short lists from throwing. With one item the second view gets null, and
        // items past index 1 are never shown.
        binding.commerceContentFirstItem.configureForItem(articleCommerce.items.getOrNull(0))
        binding.commerceContentSecondItem.configureForItem(articleCommerce.items.getOrNull(1))
    }

    /**
     * Runs on every bind. setOnClickListener replaces the previous listener, so a recycled view
     * reports only the item bound now. A null item still gets setup(null) and a listener that does
     * nothing when tapped.
     */
    private fun CommerceItemView.configureForItem(item: ArticleCommerce.Item?) {
        setup(item)
        setOnClickListener {
            item?.let(onItemClicked)
        }
    }

    companion object {
        fun create(
            parent: ViewGroup,
            onItemClicked: (ArticleCommerce.Item) -> Unit
        ): CommerceViewHolder {
            val binding = ArticleDetailCommerceBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
            return CommerceViewHolder(binding, onItemClicked)
        }
    }
}
