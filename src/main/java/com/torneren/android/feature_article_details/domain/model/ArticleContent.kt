package com.torneren.android.feature_article_details.domain.model

/** One item of the article detail list: a header, a paragraph, an embed, an ad... */
interface ArticleContent
