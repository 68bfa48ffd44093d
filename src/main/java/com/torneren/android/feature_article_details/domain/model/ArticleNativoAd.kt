package com.torneren.android.feature_article_details.domain.model

/** The place of the Nativo footer ad; [adCategory] picks its section. */
data class ArticleNativoAd(val adCategory: String) : ArticleContent
