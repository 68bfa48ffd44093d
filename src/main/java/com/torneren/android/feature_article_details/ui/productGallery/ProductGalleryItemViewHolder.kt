/*
 * Binds one product of a product gallery into a list row. setupView stores the item and fills in
 * the title, vendor text, prices and image. The click listeners are wired once in init and read
 * that stored item when tapped. Because the listeners exist before any bind, they go through
 * currentProduct instead of capturing an item, so a recycled holder always reports the product
 * bound most recently.
 */
package com.torneren.android.feature_article_details.ui.productGallery

import android.graphics.Paint
import android.net.Uri
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.torneren.android.app.utils.ImageUtils
import com.elnefen.android.hub.androidutils.miscellaneous.setVisible
import com.torneren.android.feature_article_details.databinding.ProductGalleryItemBinding
import com.torneren.android.feature_article_details.domain.model.ArticleProductGallery

internal class ProductGalleryItemViewHolder(
    private val binding: ProductGalleryItemBinding,
    private val onItemClick: (String) -> Unit
) : RecyclerView.ViewHolder(binding.root) {

    /**
     * Set by setupView and read by the click listeners. It stays null until the first bind, and
     * clicks before then pass an empty string.
     */
    private var currentProduct: ArticleProductGallery.ProductItem? = null

    /**
     * The listeners and the strike-through flag are set once per holder, not on each bind, because
     * both stay valid when the holder is recycled for another product.
     */
    init {
        setupClickListeners()
        setStrikeThroughText()
    }

    private fun setupClickListeners() {
        binding.shopNowButton.setOnClickListener {
            onItemClick(currentProduct?.productUrl ?: "")
        }

        binding.productImageView.setOnClickListener {
            onItemClick(currentProduct?.productUrl ?: "")
        }

        // Unlike the other two targets, the vendor link reports the vendor address with a scheme
        // prefixed, not the product URL.
        binding.vendorLink.setOnClickListener {
            onItemClick(getFormattedVendorUrlLink())
        }
    }

    private fun getFormattedVendorUrlLink() : String {
        return "https://${currentProduct?.vendorUrl ?: ""}"
    }

    private fun setStrikeThroughText() {
        // OR-ing keeps the paint flags the layout already set and only adds strike-through.
        binding.originalPriceText.paintFlags =
            binding.originalPriceText.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
    }

    fun setupView(item: ArticleProductGallery.ProductItem) {
        currentProduct = item

        binding.productGalleryItemTitle.text = item.title
        binding.vendorLink.text = item.vendorUrl

        setOriginalPrice(item.originalPrice, item.price)
        setNewPrice(item.price)

        // Load image
        ImageUtils.setImage(
            binding.productImageView,
            Uri.parse(item.image ?: ""),
            true
        )
    }

    private fun setOriginalPrice(originalPrice: String?, price: String?) {
        // The original price is shown struck through only when it differs from the sale price. For
        // example, original "20" and price "15" give a crossed-out "$20" beside "$15", while "15"
        // and "15" hide the original text.
        if (originalPrice != price) {
            // The first dollar sign is literal text, so the value reads as a price such as "$20".
            // The same text is reused for the content description read by accessibility services.
            val originalPriceText = "$$originalPrice"
            binding.originalPriceText.text = originalPriceText
            binding.originalPriceText.contentDescription = "Original price: $originalPriceText"
            binding.originalPriceText.setVisible(true)
        } else {
            // Hiding in the else branch matters on recycled rows, which may still show the
            // previous item's original price.
            binding.originalPriceText.setVisible(false)
        }
    }

    private fun setNewPrice(price: String?) {
        val salePriceText = "$$price"
        binding.newPriceText.text = salePriceText
        binding.newPriceText.contentDescription = "Sale Price: $salePriceText"
    }

    companion object {
        fun create(
            parentView: ViewGroup,
            onItemClick: (String) -> Unit
        ): ProductGalleryItemViewHolder {
            // attachToRoot is false because RecyclerView attaches item views itself. Passing the
            // parent still lets the layout's own params resolve.
            val binding = ProductGalleryItemBinding.inflate(
                LayoutInflater.from(parentView.context),
                parentView,
                false
            )
            return ProductGalleryItemViewHolder(binding, onItemClick)
        }
    }
}
