/*
 * Binds one embedded gallery entry, with image, title, caption and a shop button, to a list row.
 * setup stores the item in currentItem, and the image, title, button and caption are then filled
 * from that stored item. Taps on the button or the image open the item's shop link through a
 * navigator injected by Koin, and do nothing when the link is empty.
 */
package com.torneren.android.feature_article_details.ui.viewholders

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.elnefen.magnumapi.network.model.content.support.ImageStub
import com.torneren.android.app.application.HTVActivity
import com.torneren.android.app.utils.INavigator
import com.torneren.android.app.utils.ImageUtils
import com.torneren.android.app.utils.setStringWithHrefs
import com.torneren.android.app.utils.content.getBestCrop
import com.elnefen.android.hub.androidutils.miscellaneous.setVisible
import com.torneren.android.feature_article_details.databinding.EmbeddedGalleryListItemBinding
import com.torneren.android.feature_article_details.domain.model.ArticleGalleryItem
import torneren.android.feature_common.R
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class EmbeddedGalleryListItemViewHolder(
    private val htvActivity: HTVActivity,
    private val binding: EmbeddedGalleryListItemBinding
) : RecyclerView.ViewHolder(binding.root), KoinComponent {

    companion object {

        fun create(parent: ViewGroup, htvActivity: HTVActivity): EmbeddedGalleryListItemViewHolder {
            val inflater = LayoutInflater.from(parent.context)
            val binding = EmbeddedGalleryListItemBinding.inflate(inflater, parent, false)
            return EmbeddedGalleryListItemViewHolder(htvActivity, binding)
        }
    }

    /**
     * setup must run before any tap reaches onItemClicked, since this lateinit field is read
     * there.
     */
    private lateinit var currentItem: ArticleGalleryItem
    private val navigator: INavigator by inject()

    init {
        // Both listeners read currentItem at tap time, so a recycled holder follows whichever item
        // was bound last.
        binding.embeddedGalleryItemBt.setOnClickListener {
            onItemClicked()
        }
        binding.embeddedGalleryItemIV.setOnClickListener {  // allow tap on image to also trigger item clicked
            onItemClicked()
        }
    }

    fun setup(item: ArticleGalleryItem, shouldShowTopDivider: Boolean) {

        currentItem = item

        binding.embeddedGalleryItemTopDivider.setVisible(shouldShowTopDivider)

        setImage()
        setTitle()
        setButton()
        setCaption()
    }

    private fun onItemClicked() {
        // An empty link makes the tap a no-op, even on the image, which has no visibility check.
        if (currentItem.shopNowLink.length > 0) {
            navigator.launchBrowser(binding.root.context, currentItem.shopNowLink)
        }
    }

    private fun setImage() {

        // getDimension returns pixels as a float, and it is truncated before being used to pick
        // the best crop. With no crop found, an empty URL string is passed on.
        val maxSize = binding.root.resources.getDimension(R.dimen.embedded_gallery_list_img_width)
        val crop = getBestCrop(currentItem.crops, maxSize.toInt())

        val imageUrl = crop?.url ?: ""

        binding.embeddedGalleryItemIV.let {
            ImageUtils.setImage(it, ImageStub(imageUrl), true)
        }
    }

    private fun setTitle() {
        binding.embeddedGalleryItemTitleTV.text = currentItem.title
    }

    private fun setButton() {
        binding.embeddedGalleryItemBt.text = currentItem.shopNowTitle
        // The button is shown only when both the title and the link are non-empty, so a link
        // without a label stays hidden.
        binding.embeddedGalleryItemBt.setVisible(currentItem.shopNowTitle.length > 0 && currentItem.shopNowLink.length > 0)
    }

    private fun setCaption() {
        // The activity is passed along so the links in the caption can be handled.
        binding.embeddedGalleryItemCaptionTV.setStringWithHrefs(htvActivity, currentItem.caption)
    }
}
