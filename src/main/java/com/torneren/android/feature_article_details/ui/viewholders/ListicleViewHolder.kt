package com.torneren.android.feature_article_details.ui.viewholders

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.elnefen.android.hub.androidutils.miscellaneous.setVisible
import com.elnefen.magnumapi.network.model.type.ContentType
import com.torneren.android.app.application.HTVActivity
import com.torneren.android.app.customview.HTVArticleHeaderView
import com.torneren.android.app.customview.setupHeaderVideoOverlayUI
import com.torneren.android.app.utils.INavigator
import com.torneren.android.app.utils.ImageUtils
import com.torneren.android.app.utils.content.getBestCrop
import com.torneren.android.app.utils.display.getDisplayDimensions
import com.torneren.android.app.utils.setStringWithHrefs
import com.torneren.android.feature_article_details.R
import com.torneren.android.feature_article_details.domain.model.ArticleListicleItem
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * One item of a listicle: its image (or video preview), number and headline, and its text with
 * the optional tap-to-view link.
 */
class ListicleViewHolder(
    view: View,
    private val activity: HTVActivity
) : RecyclerView.ViewHolder(view), KoinComponent {

    /**
     * Resolved lazily through Koin on first use, which happens inside a click listener.
     */
    private val navigator: INavigator by inject()
    private val topHeader: HTVArticleHeaderView = view.findViewById(R.id.listicle_topHeader)!!
    private val copyrightTv: TextView = view.findViewById(R.id.textCopyrightTv)!!
    private val itemNumberTv: TextView = view.findViewById(R.id.itemNumberTv)!!
    private val itemTextTv: TextView = view.findViewById(R.id.itemTextTv)!!
    private lateinit var currentItem: ArticleListicleItem

    init {
        topHeader.topImage.setOnClickListener { onImageClicked() }
        topHeader.headerOverlayIconImg.setOnClickListener { onImageClicked() }
        topHeader.enlargeImageIcon.setOnClickListener { navigator.enlargeImage(activity, currentItem.crops) }
    }

    fun setupView(item: ArticleListicleItem) {
        currentItem = item

        // The crop is chosen for the full display width. With no crop, the whole top header is
        // hidden, video overlay included.
        val crop = getBestCrop(item.crops, activity.getDisplayDimensions().width)
        topHeader.setVisible(crop != null)
        ImageUtils.setImage(topHeader.topImage, crop, true)
        val video = item.articleInfo?.takeIf { it.type == ContentType.video || it.type == ContentType.livevideo }
        topHeader.headerOverlayContainer.setVisible(video != null)
        topHeader.imageCopyrightTv.setVisible(false)
        // The enlarge icon appears only for a still image; an entry with both a crop and a video
        // shows the overlay instead.
        topHeader.setHasEnlargeImageIcon(video == null && crop != null)
        if (video != null) {
            setupHeaderVideoOverlayUI(
                activity,
                video,
                topHeader.topImage,
                topHeader.headerOverlayTitleTv,
                topHeader.headerOverlaySubtitleTv,
                topHeader.headerOverlayIconImg
            )
        }

        copyrightTv.text = item.copyRight
        copyrightTv.setVisible(item.copyRight.isNotEmpty())

        // Number and headline are joined with a space, and each is dropped when absent or empty.
        // For example, 3 and "Pasta" give "3. Pasta", no number gives "Pasta", and both missing
        // leave the view empty and hidden.
        itemNumberTv.text = listOfNotNull(item.itemNumber?.let { "$it." }, item.headline.takeIf { it.isNotEmpty() })
            .joinToString(" ")
        itemNumberTv.setVisible(itemNumberTv.text.isNotEmpty())

        // The link line is added, on a new line after the dek, only when both the link and its
        // label are non-empty.
        val tapToView = if (item.link.isNotEmpty() && item.tapToViewText.isNotEmpty()) {
            "<br /><a href=\"${item.link}\">${item.tapToViewText}</a>"
        } else ""
        // The Boolean returned by setStringWithHrefs decides whether the text view is shown.
        itemTextTv.setVisible(itemTextTv.setStringWithHrefs(activity, item.dek + tapToView))
    }

    private fun onImageClicked() {
        currentItem.articleInfo?.takeIf { it.type == ContentType.video || it.type == ContentType.livevideo }
            ?.let { navigator.startFullScreenVideo(activity, it) }
    }

    companion object {
        fun create(parent: ViewGroup, activity: HTVActivity): ListicleViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.article_detail_listicle, parent, false)
            return ListicleViewHolder(view, activity)
        }
    }
}
