/*
 * Hashes a string's UTF-8 bytes with SHA-256 and returns the digest as 64 lowercase hex
 * characters.
 */
package com.torneren.android.app.utils

import java.security.MessageDigest

object HashUtils {
    fun getSHA256(data: String): String {
        val bytes = data.toByteArray()
        return MessageDigest.getInstance("SHA-256").digest(bytes)
                .fold("", { str, it -> str + "%02x".format(it) })
    }
}
