/*
 * Lets a shopping block travel as a Content item, carrying its media stubs beside the inherited
 * title.
 */
package com.torneren.android.feature_article_details.data

import com.elnefen.magnumapi.network.model.content.Content
import com.elnefen.magnumapi.network.model.content.support.MediaStub

/** An article's shopping block taken out of the article, to be placed after its body. */
class CommerceContent(
    title: String,
    val media: List<MediaStub>
) : Content() {
    init {
        this.title = title
    }
}
