/*
 * Two read-write autoplay flags: whether to ask, and the reader's answer.
 */
package com.torneren.android.feature_article_details.domain

interface ArticleDetailSettings {
    var shouldDisplayAutoplayVideosModal: Boolean
    var isAutoplayVideoEnabled: Boolean
}
