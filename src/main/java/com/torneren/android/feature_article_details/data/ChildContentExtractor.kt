/*
 * Flattens a detail item into the ordered list of child content shown beneath it.
 * buildChildContentList is the only public entry point, and it calls the private helpers in a
 * fixed order: paragraphs, then listicle entries, then the commerce block, then an optional
 * player, and finally a footer ad. Some helpers change the incoming objects rather than copying
 * them. Galleries and listicle items get their parent, and listicle items also get their numbering
 * fields, written onto them. Ads are inserted at a fixed cadence through CHILD_ITEM_AD_FREQUENCY.
 */
package com.torneren.android.feature_article_details.data

import com.elnefen.android.hub.makeSafe
import com.elnefen.magnumapi.network.model.content.Article
import com.elnefen.magnumapi.network.model.content.ConnatixPlayer
import com.elnefen.magnumapi.network.model.content.Content
import com.elnefen.magnumapi.network.model.content.DetailContent
import com.elnefen.magnumapi.network.model.content.FooterAd
import com.elnefen.magnumapi.network.model.content.Gallery
import com.elnefen.magnumapi.network.model.content.Image
import com.elnefen.magnumapi.network.model.content.Listicle
import com.elnefen.magnumapi.network.model.content.LiveVideo
import com.elnefen.magnumapi.network.model.content.Mrec
import com.elnefen.magnumapi.network.model.content.Video
import com.elnefen.magnumapi.network.model.data.Meta
import com.elnefen.magnumapi.network.model.type.ContentType
import com.torneren.android.app.utils.kotlinextensions.LOG_TAG
import timber.log.Timber

private const val CHILD_ITEM_AD_FREQUENCY = 3

class ChildContentExtractor {
    fun buildChildContentList(parentContent: DetailContent, connatixEnabled: Boolean): List<Content> {

        // Order matters to the screen: paragraphs come first, then listicle items and commerce
        // content, and the footer ad is appended last whenever meta is present.
        return ArrayList<Content>().apply {
            addAll(extractParagraphs(parentContent))

            if (parentContent is Listicle) {
                addAll(getListicleChildItems(parentContent))
            }

            if (parentContent is Article) {
                getCommerceContent(parentContent)?.let { commerceContent -> add(commerceContent) }
            }

            val meta = parentContent.meta
            var hasVideo = hasVideo(parentContent)
            Timber.tag(LOG_TAG).d("connatix hasVideo: $hasVideo parentContent parentContent coid: ${parentContent.coid}")
            // A player is added only when the feature is on, the content has no video of its own
            // and meta exists, because the player takes that meta.
            if (connatixEnabled && !hasVideo && meta != null) {
                Timber.tag(LOG_TAG).d("added connatix player to article")
                add(buildConnatixPlayer(meta))
            }
            if(meta != null) {
                add(buildFooterAd(meta))
            }
        }
    }

    /**
     * Take input values and parse them to a usable list of  Content
     */
    private fun extractParagraphs(detailContent: DetailContent): List<Content> {
        return ArrayList<Content>().apply {
            // Display "list" galleries are expanded in place into their individual images, so they
            // appear inline between the surrounding paragraphs. Every other graf is kept as is.
            val grafs = detailContent.grafs.makeSafe()
            for (graf in grafs) {
                when {
                    graf is Gallery && graf.display == "list" -> {
                        addAll(getGalleryImages(graf))
                    }

                    else -> {
                        add(graf)
                    }
                }
            }
        }
    }

    /**
     * The map check comes first, so any content with a map counts as having no video, even a Video
     * or LiveVideo. For an Article, a Gallery, Image or missing top_media means no video, while
     * any other media type counts as video.
     */
    private fun hasVideo(content: DetailContent): Boolean =
        when {
            content.map != null -> false
            content is Video || content is LiveVideo -> true
            content is Article -> when (content.top_media) {
                is Gallery -> false
                is Image -> false
                is DetailContent -> true
                null -> false
                else -> true
            }
            else -> false
        }

    private fun getCommerceContent(article: Article): CommerceContent? {
        val commerceComponent = article.commerce ?: return null
        // Returns null when there is no commerce block or its media list is empty, so no empty
        // commerce section is ever added. A null title is replaced by an empty one.
        val media = commerceComponent.media.makeSafe().takeIf { it.isNotEmpty() } ?: return null
        return CommerceContent(
            title = commerceComponent.title ?: "",
            media = media
        )
    }

    private fun buildFooterAd(meta: Meta) = FooterAd().also {
        it.meta = meta
    }

    private fun buildConnatixPlayer(meta: Meta) = ConnatixPlayer().apply {
        this.meta = meta
    }

    private fun getGalleryImages(gallery: Gallery): List<Image> {
        // Drops any gallery entries that are not Image and sets each remaining image's parent to
        // the gallery. A null image list yields an empty list.
        return gallery.images?.filterIsInstance<Image>()
            ?.onEach { it.parent = gallery }
            ?: emptyList()
    }

    private fun getListicleChildItems(listicle: Listicle): List<Content> {
        // Both flags are true only when the field equals exactly 1, so any other value or null
        // reads as false.
        val countdown = listicle.countdown == 1
        val hideNumber = listicle.hide_list_number == 1
        val allowedListicleContent = setOf(ContentType.video, ContentType.livevideo, ContentType.image, ContentType.webview)
        return ArrayList<Content>().apply {
            // Only video, live video, image and webview items survive. Numbering and ad placement
            // count this filtered list, not the original items. For example, with countdown and 5
            // surviving items, the third one gets number 3.
            listicle.items?.filter { it.type in allowedListicleContent }?.let { items ->
                items
                    .forEachIndexed { index, content ->
                        //swap item numbering (first item if there are 10 items start with 10, etc)
                        var listicleItemNumber = if (countdown) items.size - index else index + 1
                        content.listicle_item_number = listicleItemNumber
                        content.listicle_hide_number = hideNumber
                        content.parent = listicle

                        when (content.type) {
                            // Each webview is followed by a converted Image that carries the same
                            // headline, caption, number and parent, so one source item yields two
                            // entries.
                            ContentType.webview -> {
                                add(content)
                                add(Image().also { convertedImage ->
                                    convertedImage.headline = content.headline
                                    convertedImage.caption = content.caption
                                    convertedImage.listicle_hide_number = hideNumber
                                    convertedImage.listicle_item_number = content.listicle_item_number
                                    convertedImage.parent = listicle
                                })
                            }

                            else -> add(content)
                        }

                        // An Mrec follows every third surviving item, after indices 2, 5, 8 and so
                        // on. With 7 items that gives two ads and none after the last item.
                        // Because webviews add two entries, the gap in output entries can be
                        // larger than three.
                        if ((index + 1) % CHILD_ITEM_AD_FREQUENCY == 0) {
                            add(Mrec())
                        }
                    }
            }
        }
    }
}
