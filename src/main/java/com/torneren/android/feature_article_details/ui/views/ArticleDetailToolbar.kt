/*
 * App bar view that exposes its back arrow, title and share button through setters, so callers
 * never look up these child views themselves.
 */
package com.torneren.android.feature_article_details.ui.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import com.elnefen.android.hub.androidutils.miscellaneous.setVisible
import com.google.android.material.appbar.AppBarLayout
import com.torneren.android.feature_article_details.R

/** The app bar of the article screens: back arrow, title and share button. */
class ArticleDetailToolbar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppBarLayout(context, attrs) {

    /**
     * Looked up lazily on first use, because children inflated from XML are added only after this
     * view's constructor has run. The !! turns a missing id into an exception at that first use.
     */
    private val backArrow: ImageButton by lazy { findViewById<ImageButton>(R.id.appbar_back_arrow)!! }
    private val titleTv: TextView by lazy { findViewById<TextView>(R.id.appbarTitleTV)!! }
    private val shareIcon: ImageButton by lazy { findViewById<ImageButton>(R.id.appbarShareIV)!! }

    fun setAppbarTitle(title: String) {
        titleTv.text = title
    }

    fun toggleShareIconVisibility(visible: Boolean) {
        shareIcon.setVisible(visible)
    }

    /**
     * Each setter replaces any listener set before on that button.
     */
    fun setBackArrowClickListener(action: () -> Unit) {
        backArrow.setOnClickListener { action() }
    }

    fun setShareClickListener(action: () -> Unit) {
        shareIcon.setOnClickListener { action() }
    }
}
