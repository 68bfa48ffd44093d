/*
 * Renders one body paragraph into a plain TextView through setStringWithHrefs, which gets the
 * activity along with the text. create inflates the paragraph layout, whose root must be a
 * TextView for the cast to succeed.
 */
package com.torneren.android.feature_article_details.ui.viewholders

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.torneren.android.app.application.HTVActivity
import com.torneren.android.app.utils.setStringWithHrefs
import com.torneren.android.feature_article_details.R
import com.torneren.android.feature_article_details.domain.model.ArticleParagraph

/** A paragraph of the body; its links open in the app or the browser. */
class GrafViewHolder(
    private val textView: TextView,
    private val activity: HTVActivity
) : RecyclerView.ViewHolder(textView) {

    fun setupView(paragraph: ArticleParagraph) {
        // With a link, the whole paragraph becomes one anchor: text "Read more" and link "/x" give
        // <a href="/x">Read more</a>. Without a link, the text passes unchanged.
        val text = paragraph.link?.let { "<a href=\"$it\">${paragraph.text}</a>" } ?: paragraph.text
        textView.setStringWithHrefs(activity, text)
    }

    companion object {
        fun create(parent: ViewGroup, activity: HTVActivity): GrafViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.article_detail_graf, parent, false) as TextView
            return GrafViewHolder(view, activity)
        }
    }
}
