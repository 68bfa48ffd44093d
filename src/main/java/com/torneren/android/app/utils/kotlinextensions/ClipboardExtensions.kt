/*
 * The view's text is both the clip label and its content; the new primary clip replaces whatever
 * the clipboard held.
 */
package com.torneren.android.app.utils.kotlinextensions

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.widget.TextView

/** Puts the view's text on the clipboard. */
fun TextView.copyToClipboard() {
    val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    clipboard.setPrimaryClip(ClipData.newPlainText(text, text))
}
