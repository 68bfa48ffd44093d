/*
 * Custom ConstraintLayout that inflates a commerce item layout into itself and shows one item's
 * title and image. All three constructors inflate the same binding, so the view works whether it
 * is built in code or from XML. Callers must call setup after construction to fill in the content.
 */
package com.torneren.android.feature_article_details.ui.views

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.torneren.android.app.utils.ImageUtils
import com.torneren.android.feature_article_details.databinding.CommerceItemBinding
import com.torneren.android.feature_article_details.domain.model.ArticleCommerce

class CommerceItemView : ConstraintLayout {

    private val binding: CommerceItemBinding

    constructor(context: Context) : super(context) {
        binding = CommerceItemBinding.inflate(LayoutInflater.from(context), this)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        binding = CommerceItemBinding.inflate(LayoutInflater.from(context), this)
    }

    constructor(context: Context, attrs: AttributeSet?, attributeSetId: Int) : super(
        context,
        attrs,
        attributeSetId
    ) {
        binding = CommerceItemBinding.inflate(LayoutInflater.from(context), this)
    }

    fun setup(item: ArticleCommerce.Item?) {
        // A null item, or null fields, leave the title blank. The image is then given a URI parsed
        // from an empty string rather than null.
        binding.commerceItemTitleTV.text = item?.title ?: ""
        ImageUtils.setImage(binding.commerceItemImage, Uri.parse(item?.imageUrl ?: ""), true)
    }

}
