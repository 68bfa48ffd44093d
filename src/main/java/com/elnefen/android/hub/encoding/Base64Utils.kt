/*
 * Turns a string's bytes, UTF-8 unless another charset is given, into Base64 text.
 */
package com.elnefen.android.hub.encoding

import android.util.Base64
import java.nio.charset.Charset
import kotlin.text.Charsets

fun encode64(str: String, charset: Charset = Charsets.UTF_8): String {
    val source = str.toByteArray(charset = charset)
    // flag 2: no line wrapping
    return Base64.encodeToString(source, 2)
}

/**
 * Always uses the default UTF-8 charset.
 */
fun String.toBase64(): String = encode64(this)
