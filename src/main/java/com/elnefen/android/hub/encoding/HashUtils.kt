/*
 * Computes a SHA-256 digest of a string and writes it as lowercase hex, two characters per byte.
 */
package com.elnefen.android.hub.encoding

import java.security.MessageDigest

object HashUtils {
    private const val SHA_256 = "SHA-256"
    private const val HEX_CHARS = "0123456789abcdef"

    fun sha256(input: String) = hashString(SHA_256, input)

    /**
     * toByteArray uses UTF-8 here, and an unknown algorithm name makes getInstance throw.
     */
    internal fun hashString(type: String, input: String): String {
        val bytes = MessageDigest
            .getInstance(type)
            .digest(input.toByteArray())
        val result = StringBuilder(bytes.size * 2)

        bytes.forEach {
            val i = it.toInt()
            // Masking after the shift keeps the index in range 0 to 15 for negative bytes: byte -1
            // gives i = -1 and index 15, so 'f'.
            result.append(HEX_CHARS[i shr 4 and 0x0f])
            result.append(HEX_CHARS[i and 0x0f])
        }
        return result.toString()
    }
}
