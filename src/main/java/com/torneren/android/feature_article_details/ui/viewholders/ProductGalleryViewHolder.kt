/*
 * Binds a product gallery into a horizontal RecyclerView. Its adapter is an anonymous class
 * created once in init that reads this holder's products field. setupView swaps that field and
 * calls notifyDataSetChanged, so every product row rebinds. Each row's click callback passes a URL
 * to navigator.launchBrowser.
 */
package com.torneren.android.feature_article_details.ui.viewholders

import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.torneren.android.app.utils.INavigator
import com.torneren.android.feature_article_details.R
import com.torneren.android.feature_article_details.domain.model.ArticleProductGallery
import com.torneren.android.feature_article_details.ui.productGallery.ProductGalleryItemViewHolder
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/** A horizontal row of products; a tap on one opens its page in the browser. */
class ProductGalleryViewHolder(
    private val recyclerView: RecyclerView,
    private val activity: Activity
) : RecyclerView.ViewHolder(recyclerView), KoinComponent {

    private val navigator: INavigator by inject()
    /**
     * Starts empty, so the inner list shows no rows until setupView runs.
     */
    private var products: List<ArticleProductGallery.ProductItem> = emptyList()

    init {
        recyclerView.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        // The inner adapter stays with this holder across binds; only the products list changes
        // between galleries.
        recyclerView.adapter = object : RecyclerView.Adapter<ProductGalleryItemViewHolder>() {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
                ProductGalleryItemViewHolder.create(parent) { url -> navigator.launchBrowser(activity, url) }

            override fun onBindViewHolder(holder: ProductGalleryItemViewHolder, position: Int) =
                holder.setupView(products[position])

            override fun getItemCount() = products.size
        }
    }

    fun setupView(item: ArticleProductGallery) {
        products = item.products
        recyclerView.adapter?.notifyDataSetChanged()
    }

    companion object {
        fun create(parent: ViewGroup, activity: Activity): ProductGalleryViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.product_gallery, parent, false) as RecyclerView
            return ProductGalleryViewHolder(view, activity)
        }
    }
}
