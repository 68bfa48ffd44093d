package com.torneren.android.feature_article_details.domain.model

import com.elnefen.magnumapi.network.model.config.AppConfig

/** The place of the Connatix video player. */
data class ArticleConnatixPlayer(
    val atScholarId: String,
    val url: String,
    val appConfig: AppConfig?
) : ArticleContent
