/*
 * Shows an article as a RecyclerView list of ArticleContent items, mapping each content class to
 * an ArticleViewType and then to a matching view holder that is created and bound from it. Content
 * only arrives through addAll, which appends, notifies the inserted range and passes the new items
 * to the Nativo helper. The adapter is also the Nativo section adapter, so ad callbacks come back
 * here and trigger rebinds or browser launches. Web rows are kept out of the recycled pool and
 * served from webviewHolderCache by position, and are resumed and paused as they attach to and
 * detach from the window.
 */
package com.torneren.android.feature_article_details.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.torneren.android.app.application.HTVActivity
import com.torneren.android.app.utils.INavigator
import com.torneren.android.app.utils.ViewCache
import com.torneren.android.app.utils.kotlinextensions.LOG_TAG
import com.elnefen.android.hub.androidutils.miscellaneous.setVisible
import com.torneren.android.feature_article_details.domain.model.ArticleCommerce
import com.torneren.android.feature_article_details.domain.model.ArticleConnatixPlayer
import com.torneren.android.feature_article_details.domain.model.ArticleContent
import com.torneren.android.feature_article_details.domain.model.ArticleEmbeddedMedia
import com.torneren.android.feature_article_details.domain.model.ArticleGalleryItem
import com.torneren.android.feature_article_details.domain.model.ArticleHeader
import com.torneren.android.feature_article_details.domain.model.ArticleImage
import com.torneren.android.feature_article_details.domain.model.ArticleListicleItem
import com.torneren.android.feature_article_details.domain.model.ArticleNativoAd
import com.torneren.android.feature_article_details.domain.model.ArticleParagraph
import com.torneren.android.feature_article_details.domain.model.ArticleProductGallery
import com.torneren.android.feature_article_details.domain.model.ArticleRectangularAd
import com.torneren.android.feature_article_details.domain.model.ArticleRelatedContent
import com.torneren.android.feature_article_details.domain.model.ArticleWebContent
import com.torneren.android.feature_article_details.domain.model.DatavizHeader
import com.torneren.android.feature_article_details.domain.model.GalleryHeader
import com.torneren.android.feature_article_details.domain.model.ImageHeader
import com.torneren.android.feature_article_details.domain.model.MapHeader
import com.torneren.android.feature_article_details.domain.model.VideoHeader
import com.torneren.android.feature_article_details.ui.nativo.NativoInfiniteScrollHelper
import com.torneren.android.feature_article_details.ui.viewholders.ArticleMrecAdViewHolder
import com.torneren.android.feature_article_details.ui.viewholders.CommerceViewHolder
import com.torneren.android.feature_article_details.ui.viewholders.ConnatixViewHolder
import com.torneren.android.feature_article_details.ui.viewholders.DetailWebViewHolder
import com.torneren.android.feature_article_details.ui.viewholders.EmbeddedGalleryListItemViewHolder
import com.torneren.android.feature_article_details.ui.viewholders.EmbeddedImageViewHolder
import com.torneren.android.feature_article_details.ui.viewholders.EmbeddedMediaViewHolder
import com.torneren.android.feature_article_details.ui.viewholders.GrafViewHolder
import com.torneren.android.feature_article_details.ui.viewholders.ListicleViewHolder
import com.torneren.android.feature_article_details.ui.viewholders.ProductGalleryViewHolder
import com.torneren.android.feature_article_details.ui.viewholders.header.DatavizHeaderViewHolder
import com.torneren.android.feature_article_details.ui.viewholders.header.GalleryHeaderViewHolder
import com.torneren.android.feature_article_details.ui.viewholders.header.HeaderViewHolder
import com.torneren.android.feature_article_details.ui.viewholders.header.ImageHeaderViewHolder
import com.torneren.android.feature_article_details.ui.viewholders.header.MapHeaderViewHolder
import com.torneren.android.feature_article_details.ui.viewholders.header.VideoHeaderViewHolder
import com.torneren.android.feature_article_details.ui.viewholders.related.RelatedViewHolder

import net.sydalor.sdk.NtvAdData
import net.sydalor.sdk.NtvSectionAdapter
import net.sydalor.sdk.injectable.NtvInjectable
import net.sydalor.sdk.injectable.NtvInjectableType
import net.sydalor.sdk.utils.NativoViewHolder

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

import timber.log.Timber

/**
 * The adapter binds content to rows and also answers Nativo ad callbacks; adCache is passed to
 * every MREC holder, and onItemDisplayedAction, when set, is told the position and holder after
 * each bind.
 */
class ArticleAdapter(
        private val activity: ArticleDetailActivity,
        private val nativoHelper: NativoInfiniteScrollHelper,
        private val adCache: ViewCache<Int>,
        private val webviewHolderCache: ViewCache<Int>,
        private val onItemDisplayedAction: ((Int, RecyclerView.ViewHolder) -> Unit)?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), NtvSectionAdapter, KoinComponent {

    /**
     * Set only while the adapter is attached; positionIsVisible and the Nativo footer binding read
     * it, so both see null after detach.
     */
    private var recyclerView: RecyclerView? = null
    /**
     * Resolved lazily through Koin; used for commerce item clicks and Nativo click-outs.
     */
    private val navigator: INavigator by inject()
    /**
     * Grows only by appending in addAll, so a position keeps pointing at the same item; the
     * webview cache keyed by position relies on that.
     */
    private val list = mutableListOf<ArticleContent>()

    /**
     * Returns null instead of throwing for positions outside the list, e.g. -1 or list.size.
     */
    fun getItem(position: Int) = list.getOrNull(position)

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        this.recyclerView = recyclerView
        // disable recycling of only Webview type items, but keep recycling for other types of items
        recyclerView.recycledViewPool.setMaxRecycledViews(ArticleViewType.Webview.value, 0)
        // Consulted for every view type; for web rows it returns whatever the cache holds for that
        // position, and a null result lets RecyclerView fall back to its usual lookup or
        // onCreateViewHolder.
        recyclerView.setViewCacheExtension(object : RecyclerView.ViewCacheExtension() {
            override fun getViewForPositionAndType(recycler: RecyclerView.Recycler, position: Int, type: Int): View? {
                return if (type == ArticleViewType.Webview.value) webviewHolderCache[position] else null
            }
        })
    }

    /**
     * After this, positionIsVisible returns false and Nativo binding receives a null RecyclerView.
     */
    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        this.recyclerView = null
    }

    /**
     * Determine if the item at the specified position is visible based on the RecyclerView and
     * LayoutManager.
     */
    fun positionIsVisible(position: Int): Boolean {
        // Only a LinearLayoutManager can answer the visibility question; any other layout manager,
        // or no attached RecyclerView, gives false.
        val lm = recyclerView?.layoutManager as? LinearLayoutManager ?: return false
        var visible: Boolean = false
        // Positions outside the list give false without asking the layout manager, e.g. position
        // 10 in a 10-item list.
        if (recyclerView?.isAttachedToWindow == true && position in list.indices) {
            try {
                val firstVisible = lm.findFirstVisibleItemPosition()
                val lastVisible = lm.findLastVisibleItemPosition()
                // When nothing is visible both finders return RecyclerView.NO_POSITION (-1), so
                // the range is -1..-1 and no valid position falls in it.
                visible = position in firstVisible..lastVisible
            } catch (e: Exception) {
                // Any exception is logged and the result stays false.
                Timber.tag(LOG_TAG).e(e, "Mysterious crash")
            }
        }
        return visible
    }

    /**
     * Search backwards and find the first heading item
     */
    fun getFirstHeaderBeforeIndex(index: Int): ArticleHeader? {
        // The starting index is checked first, so a header at index itself is returned; e.g. from
        // index 5 with headers at 0 and 2, the item at 2 is returned.
        var position = index
        // Walks down to position 0 inclusive; indices past the end give null from getItem and the
        // walk simply continues.
        while (position > -1) {
            val content = getItem(position)
            if (content is ArticleHeader) {
                return content
            }
            position--
        }
        return null
    }

    override fun getItemViewType(position: Int): Int {
        // The int returned here comes back as viewType in onCreateViewHolder, where
        // ArticleViewType.getFromValue must turn it back into the same type.
        return getArticleViewType(getItem(position)).value
    }
    internal fun getArticleViewType(articleContent: ArticleContent?): ArticleViewType {
        // A null item or any content class not listed below is treated as Embed.
        return when(articleContent) {
            is MapHeader -> ArticleViewType.MapHeader
            is VideoHeader -> ArticleViewType.VideoHeader
            is ImageHeader -> ArticleViewType.ImageHeader
            is GalleryHeader -> ArticleViewType.GalleryHeader
            is DatavizHeader -> ArticleViewType.DatavizHeader
            is ArticleWebContent -> ArticleViewType.Webview
            is ArticleParagraph -> ArticleViewType.Graf
            is ArticleRectangularAd -> ArticleViewType.Mrec
            is ArticleNativoAd -> ArticleViewType.NativoAd
            is ArticleConnatixPlayer -> ArticleViewType.ConnatixPlayer
            is ArticleImage -> ArticleViewType.Image
            is ArticleListicleItem -> ArticleViewType.ListicleItem
            is ArticleGalleryItem -> ArticleViewType.GalleryListEmbed
            is ArticleRelatedContent -> ArticleViewType.Related
            is ArticleEmbeddedMedia -> ArticleViewType.Embed
            is ArticleCommerce -> ArticleViewType.Commerce
            is ArticleProductGallery -> ArticleViewType.ProductGallery
            else -> ArticleViewType.Embed // TODO what's a better default?
        }
    }

    override fun getItemCount() = list.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The when has no else branch, so every ArticleViewType needs a case here; the web row
        // holder is built without the activity, and the Nativo holder comes straight from the SDK.
        return when (val articleViewType = ArticleViewType.getFromValue(viewType)) {
            is ArticleViewType.MapHeader -> MapHeaderViewHolder.create(parent, this, activity)
            is ArticleViewType.ImageHeader -> ImageHeaderViewHolder.create(parent, this, activity)
            is ArticleViewType.GalleryHeader -> GalleryHeaderViewHolder.create(parent, this, activity)
            is ArticleViewType.VideoHeader -> VideoHeaderViewHolder.create(parent, this, activity)
            is ArticleViewType.DatavizHeader -> DatavizHeaderViewHolder.create(parent, this, activity)
            is ArticleViewType.Graf -> GrafViewHolder.create(parent, activity as HTVActivity)
            is ArticleViewType.Webview -> DetailWebViewHolder.create(parent)
            is ArticleViewType.Embed -> EmbeddedMediaViewHolder.create(parent, activity as HTVActivity)
            is ArticleViewType.GalleryListEmbed -> EmbeddedGalleryListItemViewHolder.create(parent, activity as HTVActivity)
            is ArticleViewType.Image -> EmbeddedImageViewHolder.create(parent, activity as Activity)
            is ArticleViewType.ListicleItem -> ListicleViewHolder.create(parent, activity as HTVActivity)
            is ArticleViewType.Mrec -> ArticleMrecAdViewHolder.create(parent, activity as HTVActivity, adCache)
            is ArticleViewType.NativoAd -> NativoViewHolder(parent.context)
            is ArticleViewType.ConnatixPlayer -> ConnatixViewHolder.create(parent, activity as HTVActivity)
            is ArticleViewType.Related -> RelatedViewHolder.create(parent, activity as HTVActivity)
            is ArticleViewType.Commerce -> CommerceViewHolder.create(parent, ::onCommerceItemClicked)
            is ArticleViewType.ProductGallery -> ProductGalleryViewHolder.create(parent, activity as Activity)
        }
    }

    /**
     * Given to each commerce holder as a function reference; it opens the item's linkUrl in a
     * browser through the navigator.
     */
    private fun onCommerceItemClicked(item: ArticleCommerce.Item) {
        navigator.launchBrowser(activity as Context, item.linkUrl)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Unlike getItem, indexing the list directly throws for an out-of-range position.
        val item = list[position]
        // Each branch needs both the item and the holder to be of the matching kind; any other
        // pairing reaches the else branch and throws.
        when {
            item is MapHeader && holder is MapHeaderViewHolder -> holder.setupView(item)
            item is GalleryHeader && holder is GalleryHeaderViewHolder -> holder.setupView(item)
            item is ImageHeader && holder is ImageHeaderViewHolder -> holder.setupView(item)
            item is VideoHeader && holder is VideoHeaderViewHolder -> holder.setupView(item)
            item is DatavizHeader && holder is DatavizHeaderViewHolder -> holder.setupView(item)
            item is ArticleParagraph && holder is GrafViewHolder -> holder.setupView(item)
            item is ArticleRelatedContent && holder is RelatedViewHolder -> holder.setupView(item)
            item is ArticleRectangularAd && holder is ArticleMrecAdViewHolder -> holder.setup(position, item)
            item is ArticleEmbeddedMedia && holder is EmbeddedMediaViewHolder -> holder.setup(item)
            item is ArticleImage && holder is EmbeddedImageViewHolder -> holder.setupView(item)
            item is ArticleListicleItem && holder is ListicleViewHolder -> holder.setupView(item)
            item is ArticleProductGallery && holder is ProductGalleryViewHolder -> holder.setupView(item)
            item is ArticleConnatixPlayer && holder is ConnatixViewHolder -> holder.setupView(item)
            item is ArticleGalleryItem && holder is EmbeddedGalleryListItemViewHolder -> {
                // if this item comes just after other gallery items, don't do rounded corners, it looks better
                val doRoundedCorners = position > 0 && getItem(position - 1) !is ArticleGalleryItem
                holder.setup(item, doRoundedCorners)
            }
            item is ArticleNativoAd && holder is NativoViewHolder -> {
                // The helper gets the current RecyclerView reference, which is null if the adapter
                // has been detached.
                nativoHelper.setFooterAd(holder.itemView, recyclerView, item, position)
            }
            item is ArticleWebContent && holder is DetailWebViewHolder -> {
                holder.setupView(item)
                // Records the bound view under its position so the view cache extension can return
                // this same view for the position later.
                webviewHolderCache[position] = holder.itemView
            }
            item is ArticleCommerce && holder is CommerceViewHolder -> {
                holder.setupView(item)
            }
            else -> {
                Timber.tag(LOG_TAG).d("uh oh...")
                throw IllegalArgumentException("Unknown Viewholder type: $holder")
            }
        }
        // Runs after every successful bind, including rebinds caused by notifyItemChanged.
        onItemDisplayedAction?.invoke(position, holder)
    }

    fun addAll(collection: Collection<ArticleContent>) {
        // The start is read before appending; e.g. 4 items plus 3 new ones notifies an insertion
        // of 3 at position 4, and an empty collection notifies a count of 0.
        val startPosition = list.size
        val count = collection.size
        list.addAll(collection)
        notifyItemRangeInserted(startPosition, count)
        // The helper receives only the newly appended items, after they are in the list and the
        // insertion has been notified.
        nativoHelper.initAllSections(collection, this)
    }

    /**
     * Only web rows react to attach; other holders are left alone.
     */
    override fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        when (holder) {
            is DetailWebViewHolder -> holder.resume()
        }
    }

    /**
     * Web rows are paused whenever their view leaves the window.
     */
    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        when (holder) {
            is DetailWebViewHolder -> holder.pause()
        }
    }

    /**
     * Only header holders get a recycle hook; web rows never reach the pool because its size for
     * their type is 0.
     */
    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        when (holder) {
            is HeaderViewHolder<*> -> holder.onViewRecycled()
        }
    }

    /**
     * Rebinds every MREC and web item; e.g. items of those kinds at 3 and 7 give two
     * notifyItemChanged calls, and each rebind runs their setup again and refreshes the webview
     * cache entry.
     */
    fun onActivityStart() {
        list.forEachIndexed { index, item ->
            val changeItem = item is ArticleRectangularAd || item is ArticleWebContent
            if (changeItem) {
                notifyItemChanged(index)
            }
        }
    }

    // Nativo section adapter callbacks
    override fun <T : NtvInjectable?> registerInjectableClassForTemplateType(injectableType: NtvInjectableType, atLocation: Int?, inSection: String?): Class<T>? {
        // No custom injectable class is supplied for any template type, location or section.
        return null
    }

    override fun needsDisplayLandingPage(landingPageIntent: Intent, inSection: String, container: ViewGroup) {
        // The landing page intent is started directly from the hosting activity, without the
        // navigator.
        activity.startActivity(landingPageIntent)
    }

    override fun needsDisplayClickOutURL(url: String, inSection: String, container: ViewGroup) {
        Timber.tag(LOG_TAG).d("nativo needsDisplayClickOutURL sectionUrl:$url")
        // Click-out URLs open through the same navigator call used for commerce items.
        navigator.launchBrowser(activity as Context, url)
    }

    override fun didAssignAdToLocation(location: Int, adData: NtvAdData, inSection: String, container: ViewGroup) {
        Timber.tag(LOG_TAG).d("nativo didAssignAdToLocation. inSection: $inSection; adData: $adData")
        // The location is used as an adapter position; rebinding that row makes onBindViewHolder
        // call setFooterAd again for it.
        notifyItemChanged(location)
    }

    override fun didPlaceAdInView(view: View, adData: NtvAdData, injectable: NtvInjectable, atLocation: Int, inSection: String, container: ViewGroup) {
        // Only logs; the view is not changed here.
        Timber.tag(LOG_TAG).d("nativo didPlaceAdInView adData:$adData")
    }

    override fun didReceiveAd(didGetFill: Boolean, inSection: String) {
        // Only logs whether the section got a fill.
        Timber.tag(LOG_TAG).d("nativo didReceiveAd. didGetFill: $didGetFill; inSection: $inSection")
    }

    override fun didFailAd(inSection: String, atLocation: Int?, inView: View?, container: ViewGroup?, error: Throwable?) {
        Timber.tag(LOG_TAG).d("nativo onFail inSection:$inSection")
        // The view is hidden only when the failure names a location; if inView is null, nothing is
        // hidden.
        if(atLocation != null){
            inView?.setVisible(false)
        }
    }
}
