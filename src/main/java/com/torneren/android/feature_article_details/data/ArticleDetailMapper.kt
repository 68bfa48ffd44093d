/*
 * Turns a DetailContent from the network model into a ContentDetails made of one header plus an
 * ordered list of body items. The header is built first, because body items such as rectangular
 * ads and related links carry the header or its meta. map reads the app config once. It asks
 * ChildContentExtractor for the child list, passing whether the connatix flag is on, and then maps
 * each child through a type dispatch. Images and nested detail content are routed again by their
 * parent's type. Most missing strings become empty strings, and a child of an unhandled type
 * throws IllegalStateException.
 */
package com.torneren.android.feature_article_details.data

import com.elnefen.android.hub.makeSafe
import com.elnefen.magnumapi.network.model.GeoMap
import com.elnefen.magnumapi.network.model.config.AppConfig
import com.elnefen.magnumapi.network.model.content.Article
import com.elnefen.magnumapi.network.model.content.ConnatixPlayer
import com.elnefen.magnumapi.network.model.content.Content
import com.elnefen.magnumapi.network.model.content.Dataviz
import com.elnefen.magnumapi.network.model.content.DetailContent
import com.elnefen.magnumapi.network.model.content.FooterAd
import com.elnefen.magnumapi.network.model.content.Gallery
import com.elnefen.magnumapi.network.model.content.Graf
import com.elnefen.magnumapi.network.model.content.HtmlContent
import com.elnefen.magnumapi.network.model.content.Image
import com.elnefen.magnumapi.network.model.content.Listicle
import com.elnefen.magnumapi.network.model.content.LiveVideo
import com.elnefen.magnumapi.network.model.content.Mrec
import com.elnefen.magnumapi.network.model.content.ProductGallery
import com.elnefen.magnumapi.network.model.content.Related
import com.elnefen.magnumapi.network.model.content.Video
import com.elnefen.magnumapi.network.model.content.WebviewContent
import com.elnefen.magnumapi.network.model.data.Meta
import com.elnefen.magnumapi.network.model.type.ContentType
import com.torneren.android.app.application.appconfig.AppConfigManager
import com.torneren.android.app.utils.getURLWithProtocol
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
import com.torneren.android.feature_article_details.domain.model.ContentDetails
import com.torneren.android.feature_article_details.domain.model.DatavizHeader
import com.torneren.android.feature_article_details.domain.model.GalleryHeader
import com.torneren.android.feature_article_details.domain.model.ImageHeader
import com.torneren.android.feature_article_details.domain.model.MapHeader
import com.torneren.android.feature_article_details.domain.model.VideoHeader

class ArticleDetailMapper(
    private val childContentExtractor: ChildContentExtractor,
    private val appConfigManager: AppConfigManager
) {

    /**
     * Maps the data [source] into a [ContentDetails]
     */
    fun map(
        source: DetailContent,
        viciniEligibility: Boolean
    ): ContentDetails {
        // Built before the children because mapChildContent hands this header to rectangular ads
        // and passes its meta to related items.
        val header = mapHeader(source, viciniEligibility)

        val appConfig = appConfigManager.appConfig

        // A null config, a missing connatix block or a null flag all count as disabled.
        val shouldShowConnatixInArticleDetails = appConfig?.connatix?.enabled ?: false

        // The extractor decides which children exist and in what order, and the result keeps that
        // order. The same appConfig instance is reused for every connatix player instead of being
        // read again.
        val mappedChildContentList = childContentExtractor.buildChildContentList(
            parentContent = source,
            connatixEnabled = shouldShowConnatixInArticleDetails
        ).map { childContent ->
            mapChildContent(childContent, header, appConfig, viciniEligibility)
        }

        return ContentDetails(header, mappedChildContentList)
    }

    /**
     * Branch order matters: Listicle, Dataviz and Article are passed to mapHeader as
     * DetailContent, so they must be matched before the catch-all DetailContent branch. Nested
     * headers always get viciniEligibility false; only Related items receive the caller's flag.
     * Any type not listed here throws.
     */
    private fun mapChildContent(
        item: Content,
        parent: ArticleHeader,
        appConfig: AppConfig?,
        viciniEligibility: Boolean
    ): ArticleContent = when (item) {
        is Listicle -> mapHeader(parent = item, viciniEligibility = false)
        is Dataviz -> mapHeader(parent = item, viciniEligibility = false)
        is Article -> mapHeader(parent = item, viciniEligibility = false)
        is WebviewContent -> mapWebContent(item)
        is Graf -> mapParagraph(item)
        is HtmlContent -> mapParagraph(item)
        is Mrec -> mapRectangularAd(parent)
        is CommerceContent -> mapCommerce(item)
        is FooterAd -> mapNativoAd(item)
        is ConnatixPlayer -> mapConnatixPlayer(item, appConfig)
        is Related -> mapRelatedContent(item, viciniEligibility, parent.meta)
        is ProductGallery -> mapProductGallery(item)
        is Image -> mapImage(item)
        is DetailContent -> mapDetailContent(item)
        else -> throw IllegalStateException("Tried to map an invalid content: $item")
    }

    /**
     * The same Image type becomes a listicle entry, a gallery slide or a plain inline image,
     * depending only on the type of its parent.
     */
    private fun mapImage(item: Image) = with(item) {
        when (parent) {
            is Listicle -> mapListicleItem(this)
            is Gallery -> mapGalleryItem(this)
            else -> mapArticleImage(this)
        }
    }

    /**
     * Inside a listicle, a detail item becomes a numbered entry that keeps the whole item;
     * anywhere else it becomes embedded media.
     */
    private fun mapDetailContent(item: DetailContent) = with(item) {
        when (parent) {
            is Listicle -> mapListicleItem(this)
            else -> mapEmbeddedMedia(this)
        }
    }

    /**
     * The product's url goes into vendorUrl and its link into productUrl. Any null field becomes
     * an empty string, so a product is never dropped for missing data.
     */
    private fun mapProductGallery(item: ProductGallery) = with(item) {
        ArticleProductGallery(
            products = products.makeSafe().map {
                ArticleProductGallery.ProductItem(
                    id = it.id ?: "",
                    title = it.title ?: "",
                    originalPrice = it.originalPrice ?: "",
                    price = it.price ?: "",
                    vendorUrl = it.url ?: "",
                    productUrl = it.link ?: "",
                    image = it.image ?: ""
                )
            }
        )
    }

    /**
     * media is mapped without a null check, while a missing img or img url gives an empty
     * imageUrl.
     */
    private fun mapCommerce(item: CommerceContent) = with(item) {
        ArticleCommerce(
            title = title ?: "",
            items = media.map {
                ArticleCommerce.Item(
                    title = it.title ?: "",
                    linkUrl = it.link_url ?: "",
                    imageUrl = it.img?.url ?: ""
                )
            }
        )
    }

    /**
     * The first matching case wins. Dataviz beats a map, so a Dataviz with a map still gets a
     * DatavizHeader. A non-null map then beats any top media: an Article with a map and a gallery
     * top media yields a MapHeader. Anything unmatched, such as a Listicle without a map, becomes
     * a VideoHeader whose video content is the item itself.
     */
    private fun mapHeader(
        parent: DetailContent,
        viciniEligibility: Boolean
    ): ArticleHeader = with(parent) {
        // Copied into a local so the null check below smart-casts it to GeoMap when it is passed
        // to mapMapHeader.
        val geoMap = map
        when {
            parent is Dataviz -> mapDatavizHeader(parent, viciniEligibility)
            geoMap != null -> mapMapHeader(parent, geoMap, viciniEligibility)
            parent is Gallery -> mapGalleryHeader(parent, parent, viciniEligibility)
            // The explicit cast is needed because the property itself is not smart-cast by the is
            // check.
            parent is Article && parent.top_media is Gallery -> mapGalleryHeader(
                parent,
                parent.top_media as Gallery,
                viciniEligibility

            )
            parent is Article && parent.top_media is Image -> mapImageHeader(
                parent,
                (parent.top_media as Image).copyright ?: "",
                viciniEligibility
            )
            // Gallery is itself DetailContent, so the Gallery case above must stay ahead of this
            // one or galleries would get a video header.
            parent is Article && parent.top_media is DetailContent -> mapVideoHeader(
                parent,
                parent.top_media as DetailContent,
                viciniEligibility
            )
            parent is Article && parent.top_media == null -> mapImageHeader(
                parent,
                "",
                viciniEligibility
            )
            else -> mapVideoHeader(parent, this, viciniEligibility)
        }
    }

    /**
     * Shares the common header fields with the other header builders but has no topImage; the map
     * replaces it. When hide_display_date is set, publicationDate is null and pub_date is ignored.
     */
    private fun mapMapHeader(
        parent: DetailContent,
        geoMap: GeoMap,
        viciniEligibility: Boolean
    ) = with(parent) {
        MapHeader(
            coid = coid,
            meta = meta,
            nextCoidsToFetch = next_v2.makeSafe(),
            type = type,
            section = section ?: "",
            workType = work_type ?: "",
            articleTitle = title ?: "",
            subtitle = subtitle ?: "",
            showViciniEligibility = viciniEligibility,
            branding = branding,
            publicationDate = if (hide_display_date) null else pub_date,
            author = author,
            shareUrl = share_url ?: "",
            header = header,
            contentMap = geoMap
        )
    }

    /**
     * topMedia is either the parent itself, for a Gallery, or an Article's gallery top media.
     */
    private fun mapGalleryHeader(
        parent: DetailContent,
        topMedia: Gallery,
        viciniEligibility: Boolean
    ) = with(parent) {
        GalleryHeader(
            coid = coid,
            meta = meta,
            nextCoidsToFetch = next_v2.makeSafe(),
            type = type,
            section = section ?: "",
            workType = work_type ?: "",
            articleTitle = title ?: "",
            subtitle = subtitle ?: "",
            showViciniEligibility = viciniEligibility,
            branding = branding,
            publicationDate = if (hide_display_date) null else pub_date,
            author = author,
            topImage = image,
            shareUrl = share_url ?: "",
            header = header,
            gallery = topMedia
        )
    }

    private fun mapImageHeader(
        parent: DetailContent,
        topImageCopyright: String,
        viciniEligibility: Boolean
    ) = with(parent) {
        ImageHeader(
            coid = coid,
            meta = meta,
            nextCoidsToFetch = next_v2.makeSafe(),
            type = type,
            section = section ?: "",
            workType = work_type ?: "",
            articleTitle = title ?: "",
            subtitle = subtitle ?: "",
            showViciniEligibility = viciniEligibility,
            branding = branding,
            publicationDate = if (hide_display_date) null else pub_date,
            author = author,
            topImage = image,
            shareUrl = share_url ?: "",
            header = header,
            copyRight = topImageCopyright
        )
    }

    /**
     * videoContent is either an Article's top media or the parent itself in the fallback case.
     */
    private fun mapVideoHeader(
        parent: DetailContent,
        videoContent: DetailContent,
        viciniEligibility: Boolean
    ) = with(parent) {
        VideoHeader(
            coid = coid,
            meta = meta,
            nextCoidsToFetch = next_v2.makeSafe(),
            type = type,
            section = section ?: "",
            workType = work_type ?: "",
            articleTitle = title ?: "",
            subtitle = subtitle ?: "",
            showViciniEligibility = viciniEligibility,
            branding = branding,
            publicationDate = if (hide_display_date) null else pub_date,
            author = author,
            topImage = image,
            shareUrl = share_url ?: "",
            header = header,
            videoContent = videoContent
        )
    }

    /**
     * Same common fields as the other headers, with no extra media payload.
     */
    private fun mapDatavizHeader(parent: DetailContent, viciniEligibility: Boolean) = with(parent) {
        DatavizHeader(
            coid = coid,
            meta = meta,
            nextCoidsToFetch = next_v2.makeSafe(),
            type = type,
            section = section ?: "",
            workType = work_type ?: "",
            articleTitle = title ?: "",
            subtitle = subtitle ?: "",
            showViciniEligibility = viciniEligibility,
            branding = branding,
            publicationDate = if (hide_display_date) null else pub_date,
            author = author,
            topImage = image,
            shareUrl = share_url ?: "",
            header = header
        )
    }

    /**
     * Only the ad category from meta is kept; a null meta or a null ad_cat gives an empty string.
     */
    private fun mapNativoAd(item: FooterAd) = with(item) {
        ArticleNativoAd(
            adCategory = meta?.ad_cat ?: ""
        )
    }

    /**
     * atScholarId reads the same meta ad_cat field that the Nativo ad uses. appConfig is passed
     * through and may be null.
     */
    private fun mapConnatixPlayer(
        itemContent: ConnatixPlayer,
        appConfig: AppConfig?
    ) = with(itemContent) {
        ArticleConnatixPlayer(
            atScholarId = meta?.ad_cat ?: "",
            url = meta?.url ?: "",
            appConfig = appConfig
        )
    }

    /**
     * Crops are the values of the crops map, listed in the map's iteration order; the keys are
     * dropped.
     */
    private fun mapArticleImage(item: Image) = with(item) {
        ArticleImage(
            crops = crops?.values?.toList().makeSafe(),
            altText = alt_text ?: "",
            caption = caption ?: "",
            copyright = copyright ?: "",
            shopNowTitle = slide_image_link_title ?: "",
            shopNowLink = slide_image_link ?: ""
        )
    }

    /**
     * The number is shown as text unless hidden, so item number 3 becomes "3" and a hidden number
     * gives null. dek uses the caption first, then dek, then an empty string. The link is passed
     * through getURLWithProtocol even when it is empty.
     */
    private fun mapListicleItem(item: Image) = with(item) {
        ArticleListicleItem(
            itemNumber = if (listicle_hide_number) null else listicle_item_number.toString(),
            headline = headline ?: "",
            dek = caption ?: dek ?: "",
            crops = crops?.values?.toList().makeSafe(),
            copyRight = copyright ?: "",
            articleInfo = null,
            tapToViewText = slide_image_link_title ?: "",
            link = getURLWithProtocol(slide_image_link ?: "")
        )
    }

    private fun mapListicleItem(item: DetailContent) = with(item) {
        ArticleListicleItem(
            itemNumber = if (listicle_hide_number) null else listicle_item_number.toString(),
            headline = headline ?: "",
            dek = caption ?: dek ?: "",
            crops = image?.crops?.values?.toList().makeSafe(),
            copyRight = "",
            articleInfo = item,
            tapToViewText = "",
            link = ""
        )
    }

    /**
     * The gallery slide title comes from the image's headline field.
     */
    private fun mapGalleryItem(item: Image) = with(item) {
        ArticleGalleryItem(
            crops = crops?.values?.toList().makeSafe(),
            title = headline ?: "",
            caption = caption ?: "",
            shopNowTitle = slide_image_link_title ?: "",
            shopNowLink = slide_image_link ?: ""
        )
    }

    /**
     * Only Gallery gets GALLERY; Video, LiveVideo and every other type map to VIDEO.
     */
    private fun mapEmbeddedMedia(item: DetailContent) = with(item) {
        val mediaType = when (this) {
            is Video -> ArticleEmbeddedMedia.EmbeddedMediaType.VIDEO
            is Gallery -> ArticleEmbeddedMedia.EmbeddedMediaType.GALLERY
            is LiveVideo -> ArticleEmbeddedMedia.EmbeddedMediaType.VIDEO
            else -> ArticleEmbeddedMedia.EmbeddedMediaType.VIDEO
        }
        ArticleEmbeddedMedia(
            magnumContent = this,
            title = title ?: "",
            image = image,
            type = mediaType
        )
    }

    /**
     * Each rectangular ad holds the whole page header rather than anything from the child item.
     */
    private fun mapRectangularAd(parent: ArticleHeader) = ArticleRectangularAd(parentContent = parent)

    /**
     * meta is the page header's meta, not the related item's own. The play icon shows only when
     * related_type is video.
     */
    private fun mapRelatedContent(
        item: Related,
        viciniEligibility: Boolean,
        meta: Meta?
    ) = with(item) {
        ArticleRelatedContent(
            coid = coid,
            title = title ?: "",
            showPlayIcon = related_type == ContentType.video,
            imageStub = image,
            contentType = related_type,
            viciniEligibility = viciniEligibility,
            meta = meta,
            source = source
        )
    }

    /**
     * A Graf contributes only its text, with no link.
     */
    private fun mapParagraph(item: Graf) = with(item) {
        ArticleParagraph(
            text = text ?: ""
        )
    }

    /**
     * HtmlContent uses its title as the paragraph text and keeps its url as a link, which may be
     * null.
     */
    private fun mapParagraph(item: HtmlContent) = with(item) {
        ArticleParagraph(
            text = title ?: "",
            link = url
        )
    }

    /**
     * A top margin is added only when the web content sits inside a listicle; height is passed
     * through unchanged.
     */
    private fun mapWebContent(item: WebviewContent) = with(item) {
        ArticleWebContent(
            html = html ?: "",
            showTopMargin = parent is Listicle,
            height = height
        )
    }
}
