/*
 * Converts between history domain records and table rows, field by field.
 */
package com.torneren.android.feature_article_details.data.history

import com.torneren.android.feature_article_details.domain.ArticleViewedInfo

class ArticleHistoryMapper {
    /**
     * id stays 0, so each saved record gets a new key.
     */
    fun toDataModel(info: ArticleViewedInfo) =
        ArticleViewedEntity(coid = info.coid, startTs = info.startTs, endTs = info.endTs)

    fun toDomain(entity: ArticleViewedEntity) =
        ArticleViewedInfo(coid = entity.coid, startTs = entity.startTs, endTs = entity.endTs)
}
