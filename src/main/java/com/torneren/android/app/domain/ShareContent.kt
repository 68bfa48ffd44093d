/*
 * One form takes a whole ShareableItem with a share action; the other takes only a nullable
 * headline and URL.
 */
package com.torneren.android.app.domain

import android.content.Context

/** Opens the system share sheet for a piece of content. */
interface ShareContent {
    fun execute(context: Context, item: ShareableItem, shareAction: String)
    fun execute(context: Context, headline: String?, shareUrl: String?)
}
