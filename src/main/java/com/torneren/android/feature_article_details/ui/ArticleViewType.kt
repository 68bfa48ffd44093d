/*
 * Defines a fixed set of article view types, each a singleton with its own integer code from 0 to
 * 16. getFromValue turns a code back into its type by searching a set that lists every type.
 */
package com.torneren.android.feature_article_details.ui

sealed class ArticleViewType(val value: Int) {
    object GalleryListEmbed : ArticleViewType(0)
    object Graf : ArticleViewType(1)
    object Embed : ArticleViewType(2)
    object Image : ArticleViewType(3)
    object Related : ArticleViewType(4)
    object Mrec : ArticleViewType(5)
    object NativoAd : ArticleViewType(6)
    object Webview : ArticleViewType(7)
    object ListicleItem : ArticleViewType(8)
    object Commerce : ArticleViewType(9)
    object MapHeader : ArticleViewType(10)
    object VideoHeader : ArticleViewType(11)
    object ImageHeader : ArticleViewType(12)
    object GalleryHeader : ArticleViewType(13)
    object ProductGallery : ArticleViewType(14)
    object ConnatixPlayer : ArticleViewType(15)
    object DatavizHeader : ArticleViewType(16)

    companion object {
        /**
         * Searches allTypes for a matching code. For example, 13 returns GalleryHeader, and 17
         * throws IllegalArgumentException. A newly added type must also be added to allTypes, or
         * looking up its code will fail.
         */
        fun getFromValue(value: Int): ArticleViewType {
            return allTypes.firstOrNull { it.value == value }
                ?: throw IllegalArgumentException("Invalid type: $value")
        }

        /**
         * The set is built on the first lookup, not while ArticleViewType itself is being
         * initialized. Because every code is distinct, the order of the entries does not affect
         * the result.
         */
        private val allTypes by lazy {
            setOf(
                MapHeader,
                VideoHeader,
                ImageHeader,
                GalleryHeader,
                Graf,
                Embed,
                Image,
                Related,
                Mrec,
                NativoAd,
                Webview,
                ListicleItem,
                GalleryListEmbed,
                Commerce,
                ProductGallery,
                ConnatixPlayer,
                DatavizHeader
            )
        }
    }
}
