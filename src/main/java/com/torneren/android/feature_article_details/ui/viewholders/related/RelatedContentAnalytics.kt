/*
 * Builds the parameter map for a related-content click event from an ArticleRelatedContent.
 * createAnalyticsParams sets fixed category and action values, chooses the event label from the
 * item's source, and uppercases the media type. It also stamps the current UTC time and picks a
 * parent category from the item's collections. When meta is present, it adds the navigation and
 * collection dimensions from createFirebaseCustomDimensions, leaving out any whose value is empty.
 */
package com.torneren.android.feature_article_details.ui.viewholders.related

import com.elnefen.magnumapi.network.model.data.Meta
import com.torneren.android.app.ads_analytics.firebase.FirebaseAnalyticsDimension
import com.torneren.android.app.utils.HtvDateUtils
import com.torneren.android.app.utils.content.allCollectionsList
import com.torneren.android.app.utils.content.allCollectionsString
import com.torneren.android.feature_article_details.domain.model.ArticleRelatedContent
import java.util.Date
import java.util.Locale

class RelatedContentAnalytics {

    companion object {
        private const val DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss'Z'"
        private const val DATE_TIMEZONE = "UTC"

        private const val EMBED_LABEL_RECEMBED = "RecEmbed"
        private const val EMBED_LABEL_RELATED = "Related"

        private const val EMBED_SOURCE_RECEMBED = "recembed"

        private const val MAP_COLLECTION_PREFIX = "map-collection-"

        private const val EMBED_PARENT_CATEGORY_NEARME = "NearMe"
        private const val EMBED_PARENT_CATEGORY_NOT_NEARME = "default"
    }

    fun createAnalyticsParams(content: ArticleRelatedContent):
            MutableMap<FirebaseAnalyticsDimension, String> {
        val mediaType = "${content.contentType}"
        val coid = "${content.coid}"
        // The time is read on each call, so every event carries the moment it was built, formatted
        // in UTC.
        val hitTimestamp = HtvDateUtils.getDateInFormat(Date(), DATE_TIMEZONE, DATE_FORMAT)
        // Example: collections ["news", "map-collection-austin"] give "NearMe"; null meta or no
        // collection starting with the prefix gives "default".
        val embedParentCategory =
            if (isParentArticleNearMe(content)) EMBED_PARENT_CATEGORY_NEARME else EMBED_PARENT_CATEGORY_NOT_NEARME

        val params = mutableMapOf<FirebaseAnalyticsDimension, String>(
            FirebaseAnalyticsDimension.EventCategory to "Recirculation",
            FirebaseAnalyticsDimension.EventAction to "click",
            FirebaseAnalyticsDimension.EventLabel to determineEmbedLabel(content),
            FirebaseAnalyticsDimension.MediaType to mediaType.uppercase(Locale.US),
            FirebaseAnalyticsDimension.Coid to coid,
            FirebaseAnalyticsDimension.HitTimestamp to hitTimestamp,
            FirebaseAnalyticsDimension.EmbedParentCategory to embedParentCategory,
        )

        // The meta keys differ from the seven base keys, so putAll adds entries without
        // overwriting any. With null meta only the base entries are returned.
        content.meta?.let { meta ->
            params.putAll(createFirebaseCustomDimensions(meta))
        }

        return params
    }

    private fun determineEmbedLabel(content: ArticleRelatedContent): String {
        return if (isFromRecEmbed(content)) {
            EMBED_LABEL_RECEMBED
        } else {
            EMBED_LABEL_RELATED
        }
    }

    /**
     * This is an exact, case-sensitive match, so "RecEmbed" or a null source both yield the
     * Related label.
     */
    private fun isFromRecEmbed(content: ArticleRelatedContent): Boolean =
        content.source == EMBED_SOURCE_RECEMBED

    private fun isParentArticleNearMe(content: ArticleRelatedContent): Boolean {
        // Returns on the first collection that starts with the prefix. A null meta or a null list
        // falls through to false.
        content.meta?.allCollectionsList?.let { allCollections ->
            allCollections.forEach {
                if (it.startsWith(MAP_COLLECTION_PREFIX)) {
                    return true
                }
            }
        }
        return false
    }

    private fun createFirebaseCustomDimensions(
        meta: Meta
    ): Map<FirebaseAnalyticsDimension, String> {
        val navContext = meta.nav_context
        // Missing navigation context levels are reported as "undefined"
        val (primaryCollection, sectionName, subsectionName) = when (navContext?.size) {
            3 -> Triple(
                navContext[0],
                navContext[1],
                navContext[2],
            )

            2 -> Triple(
                "undefined",
                navContext[0],
                navContext[1],
            )

            1 -> Triple(
                "undefined",
                "undefined",
                navContext[0],
            )

            else -> Triple(
                "undefined",
                "undefined",
                "undefined",
            )
        }
        // orEmpty turns a null source site or publish date into "", which the filter below
        // removes. "undefined" is non-empty and is kept.
        val allDimensions: Map<FirebaseAnalyticsDimension, String> = mapOf(
            FirebaseAnalyticsDimension.SourceSite to meta.sourceSite.orEmpty(),
            FirebaseAnalyticsDimension.PublishDate to meta.publishDate.orEmpty(),
            FirebaseAnalyticsDimension.PrimaryCollection to primaryCollection,
            FirebaseAnalyticsDimension.SectionName to sectionName,
            FirebaseAnalyticsDimension.SubsectionName to subsectionName,
            FirebaseAnalyticsDimension.AllCollections to meta.allCollectionsString,
        )

        // Send non-empty dimensions values
        return allDimensions
            .filter { dim -> dim.value.isNotEmpty() }
    }
}
