/*
 * Copies a string to the system clipboard as plain text under a fixed clip label, replacing the
 * current primary clip.
 */
package com.velsarix.android.extensions

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context

// Puts this text on the clipboard
internal fun String.copyToClipboard(context: Context) {
    val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    clipboard.setPrimaryClip(ClipData.newPlainText("PushSDK ID", this))
}
