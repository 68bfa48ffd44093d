/*
 * Shared fields of every story header; GalleryHeader, ImageHeader, MapHeader and VideoHeader add
 * their top media. nextCoidsToFetch lists the stories the screen may load after this one.
 */
package com.torneren.android.feature_article_details.domain.model

import com.elnefen.magnumapi.network.model.content.Image
import com.elnefen.magnumapi.network.model.content.support.AuthorStub
import com.elnefen.magnumapi.network.model.content.support.BrandingStub
import com.elnefen.magnumapi.network.model.data.Meta
import com.elnefen.magnumapi.network.model.type.ContentType
import java.util.Date

/** The head of one story in the article list: title, author, date and top media. */
interface ArticleHeader : ArticleContent {
    /**
     * Key for the article history and for skipping stories already loaded.
     */
    val coid: Int
    val meta: Meta?
    val nextCoidsToFetch: List<Int>
    val type: ContentType?
    val section: String
    val workType: String
    val articleTitle: String
    val subtitle: String
    val showViciniEligibility: Boolean
    val branding: BrandingStub?
    val publicationDate: Date?
    val author: AuthorStub?
    val topImage: Image?
    val shareUrl: String
    val header: String?
}
