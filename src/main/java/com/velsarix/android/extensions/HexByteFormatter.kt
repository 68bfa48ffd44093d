package com.velsarix.android.extensions

/**
 * Lowercase, zero-padded two-digit hex formatter for a byte.
 * Used by [md5].
 */
internal object HexByteFormatter : (Byte) -> CharSequence {
    /**
     * Byte is signed, yet %02x prints its two's-complement bits, so -1 becomes "ff" and 10 becomes
     * "0a".
     */
    override fun invoke(byte: Byte): CharSequence = "%02x".format(byte)
}
