package com.torneren.android.app.utils

import android.text.Html
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.URLSpan
import android.widget.TextView
import com.torneren.android.app.application.HTVActivity
import com.torneren.android.app.utils.kotlinextensions.HtmlListTagHandler
import com.torneren.android.app.utils.kotlinextensions.LOG_TAG
import com.torneren.android.app.utils.kotlinextensions.replaceBrokenHtmlListTags
import com.torneren.android.app.utils.span.ClickableSpanNoUnderline
import com.torneren.android.app.utils.span.GetContentSpan
import com.torneren.android.app.utils.span.URLSpanNoUnderline
import com.torneren.android.app.utils.span.trimSpannable
import timber.log.Timber

private const val CONTENT_PATH = "content/"

fun getURLWithProtocol(url: String): String {
    if (url.isEmpty()) {
        return ""
    }

    val urlWithWWW = if (!url.startsWith("www.") &&
        !url.startsWith("http://") &&
        !url.startsWith("https://")) {
        "www.$url"
    } else {
        url
    }

    return if (urlWithWWW.startsWith("http://") || urlWithWWW.startsWith("https://")) {
        urlWithWWW
    } else {
        "https://$url"
    }
}

fun TextView.setStringWithHrefs(activity: HTVActivity, inStr: String?, hideUnderlines: Boolean = true): Boolean {
    return setStringWithHrefs(activity, inStr, this, hideUnderlines)
}

/**
 * Return true if source string was not empty
 */
fun setStringWithHrefs(activity: HTVActivity, inStr: String?, textView: TextView, hideUnderlines: Boolean = true): Boolean {
    var retVal = false
    if (!inStr.isNullOrEmpty()) {
        retVal = true
        var tmpStr = inStr
        // Html.fromHtml collapses plain newlines as whitespace, so they are turned into breaks
        // first to keep the line structure.
        tmpStr = tmpStr.replace("\n", "<br />")

        val spanned = Html
            .fromHtml(tmpStr.replaceBrokenHtmlListTags(), Html.FROM_HTML_MODE_LEGACY, null, HtmlListTagHandler())

        // The cast to SpannableStringBuilder assumes fromHtml returns that type; any other return
        // type throws ClassCastException here.
        val spannable = (spanned as Spannable as SpannableStringBuilder)
            .trimSpannable() as Spannable

        // Content links are rewritten before underlines are removed, so the new content spans also
        // get the no-underline treatment.
        spannable.contentUrls(activity)
        if (hideUnderlines) {
            spannable.removeUnderlines()
        }

        textView.text = spannable
        try {
            // Without LinkMovementMethod the clickable spans do not respond to taps.
            textView.setMovementMethod(LinkMovementMethod.getInstance())
        } catch (e: VerifyError) {
            Timber.tag(activity.LOG_TAG).e(e, "Error trying to set movement method")
        }
    } else {
        textView.text = ""
    }

    return retVal
}

/**
 * Replace underlined links with no underline ones
 */
private fun Spannable?.removeUnderlines() {
    this?.run {
        for (span in getSpans(0, length, android.text.style.ClickableSpan::class.java)) {
            val start = getSpanStart(span)
            val end = getSpanEnd(span)
            // The span is removed and re-added over the same start and end so the replacement
            // keeps the original link range.
            removeSpan(span)
            setSpan(if (span is URLSpan) {
                URLSpanNoUnderline(span.url)
            } else {
                ClickableSpanNoUnderline(span)
            }, start, end, 0)
        }
    }
}

/**
 * Returns the list of url in the Spannable. If the Spannable is empty, returns an empty list
 */
fun Spanned.getUrls() =
    getSpans(0, length, URLSpan::class.java)
        .map { it.url }

/**
 * Sets the link spans of [spanned] again on the text this TextView shows, which holds the same
 * characters and is Spannable once a movement method is set. Linkify drops the links a text already has.
 */
fun TextView.restoreUrlSpans(spanned: Spanned) {
    val shownText = text as Spannable
    spanned.getSpans(0, spanned.length, URLSpan::class.java).forEach {
        shownText.setSpan(it, spanned.getSpanStart(it), spanned.getSpanEnd(it), spanned.getSpanFlags(it))
    }
}


/**
 * Given a Spannable object, this function will replace the content of the original Spanned instance
 * by comparing it's URL with the constant CONTENT_PATH.
 *
 * @param context An [HTVActivity] used for opening the content.
 */
private fun Spannable?.contentUrls(context: HTVActivity) {
    this?.let {
        for (span in this.getSpans(0, this.length, URLSpan::class.java)) {
            val url = span.url
            var isContentUrl = false

            // Only urls that begin with CONTENT_PATH count; a match anywhere else in the url is
            // ignored.
            if (url.indexOf(CONTENT_PATH) == 0) {
                isContentUrl = true
            }

            if (isContentUrl) {
                val start = getSpanStart(span)
                val end = getSpanEnd(span)
                removeSpan(span)
                // The id is the text after the last slash, e.g. "content/12345" gives 12345.
                val startOfCoidString = url.lastIndexOf('/')
                var coidString = ""
                if (startOfCoidString > -1) {
                    coidString = url.substring(startOfCoidString + 1, url.length)
                }
                var coidInt: Int
                try {
                    coidInt = Integer.parseInt(coidString)
                } catch (e: Exception) {
                    val extraInfo = "url: $url - coidString: $coidString"
                    Timber.tag("UrlUtils").i(extraInfo)

                    Timber.tag(context.LOG_TAG).e(e, "Unexpected content URI: $url" )

                    // On a parse failure the original span has already been removed, so the text
                    // stays but is no longer a link.
                    continue
                }

                setSpan(GetContentSpan(context, coidInt), start, end, 0)
            }
        }
    }
}
