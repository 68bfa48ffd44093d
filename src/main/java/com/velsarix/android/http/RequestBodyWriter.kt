/*
 * Writes a JSON request body onto an HttpURLConnection, choosing fixed-length or chunked
 * streaming.
 */
package com.velsarix.android.http

import java.net.HttpURLConnection

object RequestBodyWriter {
    fun writeBody(connection: HttpURLConnection, body: RequestContent) {
        HttpClient.BaseFlags // reading it makes sure HttpClient is initialized
        connection.doOutput = true
        connection.addRequestProperty("Content-Type", "application/json; charset=utf-8")
        connection.setRequestProperty("Connection", "close")

        // Non-empty bodies use fixed-length mode sized to their byte count, and empty bodies fall
        // back to chunked mode with the default chunk size.
        if (body.bytes.isNotEmpty()) {
            connection.setFixedLengthStreamingMode(body.bytes.size)
            connection.addRequestProperty("Content-Length", body.bytes.size.toString())
        } else {
            connection.setChunkedStreamingMode(0)
        }

        connection.outputStream.buffered().use { os ->
            os.write(body.bytes)
        }
    }
}
