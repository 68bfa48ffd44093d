/*
 * Shows one related-content item in a RecyclerView and handles taps on it. create inflates the
 * binding without attaching it to the parent. setupView must run before any tap, because the click
 * listener reads the lateinit currentItem and would throw if it was never set. On a tap, the
 * holder sends an analytics event built by RelatedContentAnalytics and then opens the detail
 * screen for the item's type and coid.
 */
package com.torneren.android.feature_article_details.ui.viewholders.related

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.RecyclerView
import com.torneren.android.app.ads_analytics.firebase.FirebaseAnalyticsManager
import com.torneren.android.app.ads_analytics.firebase.FirebaseEvent
import com.torneren.android.app.application.HTVActivity
import com.torneren.android.app.utils.INavigator
import com.torneren.android.app.utils.ImageUtils
import com.elnefen.android.hub.androidutils.miscellaneous.setVisible
import com.torneren.android.feature_article_details.databinding.ArticleDetailRelatedBinding
import com.torneren.android.feature_article_details.domain.model.ArticleRelatedContent
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class RelatedViewHolder(
    private val binding: ArticleDetailRelatedBinding,
    private val activity: HTVActivity
) : RecyclerView.ViewHolder(binding.root), KoinComponent {

    companion object {
        fun create(parent: ViewGroup, activity: HTVActivity): RelatedViewHolder {
            val inflater = LayoutInflater.from(parent.context)

            val binding = ArticleDetailRelatedBinding.inflate(
                inflater, parent, false
            )
            return RelatedViewHolder(binding, activity)
        }
    }

    private lateinit var currentItem: ArticleRelatedContent
    /**
     * Koin's inject is lazy, so each dependency is resolved on first use rather than at
     * construction.
     */
    private val navigator: INavigator by inject()
    private val relatedContentAnalytics: RelatedContentAnalytics by inject()
    private val firebaseAnalyticsManager: FirebaseAnalyticsManager by inject()

    init {
        // The listener is set only once, but it reads currentItem when the tap happens. Rebinding
        // the holder to new content therefore changes both the event sent and the screen opened.
        binding.articleRelatedLayout.setOnClickListener {
            // The event is built before navigation, so its timestamp reflects the tap.
            buildUserTappedRelatedEmbedEvent().apply {
                firebaseAnalyticsManager.sendEvent(this)
            }

            navigator.startBrowseDetailActivity(
                activity, currentItem.contentType, currentItem.coid, null
            )
        }
    }


    fun setupView(content: ArticleRelatedContent) {
        currentItem = content

        setupRelatedImage()
        checkArticleTypeToShowMoreDetails()
        setupRelatedTitle()
    }

    private fun buildUserTappedRelatedEmbedEvent(): FirebaseEvent.UserTappedRelatedEmbedInArticle {
        // Each dimension's name becomes a Bundle key, with its string as the value.
        val params = relatedContentAnalytics.createAnalyticsParams(currentItem)
            .map { it.key.name to it.value }
            .toTypedArray()

        val bundle = bundleOf(*params)

        return FirebaseEvent.UserTappedRelatedEmbedInArticle(bundle)
    }

    private fun setupRelatedImage() {
        binding.apply {
            ImageUtils.setImage(
                articleRelatedImage,
                currentItem.imageStub
            )
        }
    }

    private fun checkArticleTypeToShowMoreDetails() {
        binding.apply {
            // The overlay background and the play button both follow showPlayIcon, so they appear
            // and hide together.
            articleRelatedImageOverlayPlayBg.setVisible(currentItem.showPlayIcon)
            articleRelatedImageOverlayPlayButton.setVisible(currentItem.showPlayIcon)
        }
    }

    private fun setupRelatedTitle() {
        binding.articleRelatedTitle.text = currentItem.title
    }
}
