package com.torneren.android.feature_article_details.domain.model

/** A row of products for sale. */
data class ArticleProductGallery(val products: List<ProductItem>) : ArticleContent {
    /** [vendorUrl] is the shop's address without scheme, [productUrl] the product's page. */
    data class ProductItem(
        val id: String,
        val title: String,
        val originalPrice: String,
        val price: String,
        val vendorUrl: String,
        val productUrl: String,
        val image: String
    )
}
