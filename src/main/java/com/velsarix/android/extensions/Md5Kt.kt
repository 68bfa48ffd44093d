package com.velsarix.android.extensions

import java.security.MessageDigest

// MD5 HEX STRING
internal fun String.md5(): String =
    MessageDigest.getInstance("MD5").digest(toByteArray())
        .joinToString(separator = "", transform = HexByteFormatter)
