/*
 * Shares a map item's title and share URL through ShareContent, switching to the UI dispatcher
 * first so the share runs there whatever coroutine context the caller suspends from.
 */
package com.torneren.android.app.feed.views.utilitymap.carousel

import android.content.Context

import com.torneren.android.app.domain.ShareContent
import com.torneren.android.app.feed.views.utilitymap.model.UtilityMapItem
import com.elnefen.android.hub.CoroutineDispatcherProvider

import kotlinx.coroutines.withContext

class ShareCarouselItem(
    private val dispatchers: CoroutineDispatcherProvider,
    private val shareContent: ShareContent
) {
    suspend fun execute(context: Context, item: UtilityMapItem) {
        withContext(dispatchers.ui) {
            shareContent.execute(context, item.title, item.shareUrl)
        }
    }
}
