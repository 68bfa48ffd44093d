package com.torneren.android.app.utils

import android.app.Activity
import android.text.Html
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.view.View
import android.widget.TextView

/**
 * Shows [html] in [textView] with its links opening in the browser (in a new task when
 * [newTask]).
 */
fun Activity.setStringWithHrefs(html: String?, textView: TextView, newTask: Boolean) {
    val text = SpannableString(Html.fromHtml(html.orEmpty(), Html.FROM_HTML_MODE_LEGACY))
    text.getSpans(0, text.length, URLSpan::class.java).forEach { span ->
        val start = text.getSpanStart(span)
        val end = text.getSpanEnd(span)
        text.removeSpan(span)
        text.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                Navigator.launchBrowser(this@setStringWithHrefs, span.url, newTask)
            }
        }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
    textView.text = text
    textView.movementMethod = LinkMovementMethod.getInstance()
}
