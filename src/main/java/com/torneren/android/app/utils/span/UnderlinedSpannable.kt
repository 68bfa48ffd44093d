package com.torneren.android.app.utils.span

import android.text.SpannableString
import android.text.Spanned
import android.text.style.UnderlineSpan

/** The whole string underlined, for text shown as a link. */
fun String.getUnderlinedSpannable(): SpannableString =
    SpannableString(this).apply { setSpan(UnderlineSpan(), 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE) }
