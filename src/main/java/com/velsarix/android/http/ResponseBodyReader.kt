/*
 * Drains an input stream in 1024-byte chunks and decodes the collected bytes as UTF-8 into a
 * ResponseBody.
 */
package com.velsarix.android.http

import java.io.ByteArrayOutputStream
import java.io.InputStream

internal abstract class ResponseBodyReader {
    companion object {
        fun readResponseBody(stream: InputStream): ResponseBody {
            return ByteArrayOutputStream().use {
                val buffer = ByteArray(1024)
                var len: Int
                // read returns -1 at end of stream. Only len bytes are written, because the last
                // chunk may be partial.
                while (-1 != stream.read(buffer).also { len = it }) {
                    it.write(buffer, 0, len)
                }
                ResponseBody(it.toByteArray().toString(Charsets.UTF_8))
            }
        }
    }
}
