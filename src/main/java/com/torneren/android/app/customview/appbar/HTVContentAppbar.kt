/*
 * A toolbar that finds a title text view and a share icon among its own children by id and lets
 * callers change them. Each lookup runs once, on first use, and its result is kept for later
 * calls.
 */
package com.torneren.android.app.customview.appbar

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.torneren.android.app.R
import com.elnefen.android.hub.androidutils.miscellaneous.setVisible

@Deprecated("This class is a mess. Write your own Toolbar like ArticleDetailToolbar.")
class HTVContentAppbar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = androidx.appcompat.R.attr.toolbarStyle
) : Toolbar(context, attrs, defStyleAttr) {

    // --------------------
    // public functions
    // --------------------

    fun setAppbarTitle(title: String) {
        // An empty title hides the text view instead of showing blank text; a later non-empty
        // title shows it again. When the view is missing, both branches do nothing.
        if (title == "" && appbarTitle != null) {
            appbarTitle?.visibility = View.GONE
        } else {
            appbarTitle?.setText(title)
            appbarTitle?.visibility = View.VISIBLE
        }
    }

    fun setShareIconVisibility(isVisible: Boolean) {
        appbarShareIV?.setVisible(isVisible)
    }

    // --------------------
    // private
    // --------------------

    private val appbarTitle: TextView? by lazy { findViewById<TextView?>(R.id.appbarTitleTV) }

    /**
     * Resolved lazily, so the icon is looked up only when visibility is first set.
     */
    private val appbarShareIV: ImageView? by lazy { findViewById<ImageView?>(R.id.appbarShareIV) }
}
