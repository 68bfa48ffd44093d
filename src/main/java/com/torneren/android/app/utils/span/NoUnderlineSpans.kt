/*
 * Two spans that keep their parent's link drawing but clear the underline, plus an in-place trim
 * for spannable text.
 */
package com.torneren.android.app.utils.span

import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.view.View

/** A link that is drawn without an underline. */
class URLSpanNoUnderline(url: String?) : URLSpan(url) {
    override fun updateDrawState(ds: TextPaint) {
        // super runs first so the link colour is applied, then the underline it turns on is
        // switched off.
        super.updateDrawState(ds)
        ds.isUnderlineText = false
    }
}

/** [span]'s click, drawn without an underline. */
class ClickableSpanNoUnderline(private val span: ClickableSpan) : ClickableSpan() {
    override fun onClick(widget: View) = span.onClick(widget)

    override fun updateDrawState(ds: TextPaint) {
        super.updateDrawState(ds)
        ds.isUnderlineText = false
    }
}

/** Removes the leading and trailing white space (e.g. the breaks Html.fromHtml adds), spans kept. */
fun SpannableStringBuilder.trimSpannable(): SpannableStringBuilder {
    // Deletes one character at a time from each end, so the builder adjusts the remaining spans
    // instead of dropping them; all-whitespace text ends up empty.
    while (isNotEmpty() && this[length - 1].isWhitespace()) delete(length - 1, length)
    while (isNotEmpty() && this[0].isWhitespace()) delete(0, 1)
    return this
}
