/*
 * Helpers for URLs, URIs, HTML and bold spans. The URL edits parse with OkHttp and return the
 * input unchanged when it is not an http(s) URL or the builder throws. fromHtml turns newlines
 * into breaks and renames list tags, so the framework treats them as unknown tags and passes them
 * to the tag handler.
 */
package com.torneren.android.app.utils.kotlinextensions

import android.graphics.Typeface
import android.net.Uri
import android.text.Html
import android.text.SpannableString
import android.text.Spanned
import android.text.style.StyleSpan
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull

/**
 * For example, "a1b2" gives "1". Null input, or input with no digit, gives null.
 */
fun String?.getFirstDigit(): String? =
        this?.firstOrNull { it.isDigit() }?.toString()

/**
 * Null becomes the empty string before parsing.
 */
fun String?.asUri(): Uri = Uri.parse(this.orEmpty())

fun String.changeUrlHostTo(newHost: String): String {
    val oldURL: HttpUrl = this.toHttpUrlOrNull() ?: return this

    // The host() call throws for an invalid host. The exception is caught and the original string
    // is returned.
    return try {
        oldURL.newBuilder().host(newHost).build().toString()
    } catch (e: Exception) {
        e.printStackTrace()
        this
    }
}

/**
 * A null value adds "name=" with an empty value. addQueryParameter appends even when the name
 * already exists, so repeated calls add duplicates.
 */
fun String.addGETParam(newParam: String, newParamValue: String? = null): String {
    val oldURL: HttpUrl = this.toHttpUrlOrNull() ?: return this

    return try {
        oldURL.newBuilder().addQueryParameter(newParam, newParamValue.orEmpty()).build().toString()
    } catch (e: Exception) {
        e.printStackTrace()
        this
    }
}

//Parses HTML into a Spanned, with list tags handled by HtmlListTagHandler
fun String?.fromHtml(): Spanned =
    Html.fromHtml(
        this.orEmpty()
            .replace("\n", "<br />")
            .replaceBrokenHtmlListTags(),
        Html.FROM_HTML_MODE_LEGACY,
        null,
        HtmlListTagHandler()
    )

/**
 * Matching "<ul" rather than "<ul>" keeps tags that carry attributes. For example,
 * "<ul><li>a</li></ul>" becomes "<htv_ul><htv_li>a</htv_li></htv_ul>".
 */
fun String.replaceBrokenHtmlListTags(): String =
    replace("<ul", "<$REPLACEMENT_UL").replace("</ul>", "</$REPLACEMENT_UL>")
        .replace("<ol", "<$REPLACEMENT_OL").replace("</ol>", "</$REPLACEMENT_OL>")
        .replace("<li", "<$REPLACEMENT_LI").replace("</li>", "</$REPLACEMENT_LI>")

const val REPLACEMENT_UL = "htv_ul"
const val REPLACEMENT_OL = "htv_ol"
const val REPLACEMENT_LI = "htv_li"

/**
 * Applies a bold style to every occurrence of each of the given words in the text.
 */
fun makeWordsBold(text: String, wordsToBold: List<String>): SpannableString {
    val boldedText = SpannableString(text)

    wordsToBold.forEach { wordToBold ->
        // An empty word would match forever at the end of the text
        if (wordToBold.isEmpty()) return@forEach

        // The search is case-sensitive.
        var nextIndex = text.indexOf(wordToBold)

        while (nextIndex != -1) {
            boldedText.setSpan(
                StyleSpan(Typeface.BOLD),
                nextIndex, nextIndex + wordToBold.length,
                0
            )

            // The search resumes one past the start of the last match, so overlapping matches are
            // bolded too. For example, "aa" in "aaa" is bolded at 0..2 and at 1..3.
            nextIndex = text.indexOf(wordToBold, startIndex = nextIndex + 1)
        }
    }

    return boldedText
}
