package com.torneren.android.feature_article_details.ui

import com.torneren.android.feature_article_details.domain.model.ArticleHeader

/** An article header scrolled to the top of the list; [position] is its adapter position. */
class OnHeaderReachedTheTopEvent(val position: Int, val header: ArticleHeader)

/** The article the first visible item belongs to changed to the one under [header]. */
class OnFirstVisibleContentChangedEvent(val header: ArticleHeader)
