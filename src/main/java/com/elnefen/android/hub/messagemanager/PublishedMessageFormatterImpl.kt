/*
 * Builds a published message as three dot-joined Base64 segments: a JSON header holding the API
 * key, topic and epoch, then the message JSON, then a proof-of-work nonce. The nonce is the first
 * counter for which the SHA-256 of the first two segments plus the counter begins with powd '0'
 * characters, so cost rises with powd.
 */
package com.elnefen.android.hub.messagemanager

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.elnefen.android.hub.encoding.HashUtils
import com.elnefen.android.hub.encoding.toBase64

class PublishedMessageFormatterImpl : PublishedMessageFormatter {

    private val gson: Gson by lazy {
        GsonBuilder().create()
    }

    override fun getPublishedMessageFormat(
        msgJson: String,
        apiKey: String,
        topic: String,
        powd: Int,
        epoch: Long
    ): String {
        val msgJsonBase64 = msgJson.toBase64()
        val header = MessageHeader(apiKey, topic, epoch).toJson().toBase64()
        // The nonce is hashed over the already encoded segments, in the same header-then-body
        // order they appear in the output.
        return "$header.$msgJsonBase64.${calculateNonce(msgJsonBase64, header, powd)}"
    }

    /**
     * Proof-of-work nonce.
     *
     * calculation loop:
     *      for (var i = 0;; i++) {
     *          var attempt = sha256(`${encodedHeader}.${encodedBody}.${i}`);
     *          if (attempt.startsWithNEqualCharacters(difficulty, 0)) {
     *              return i;
     *          }
     *      }
     */
    internal fun calculateNonce(
        msgJsonInBase64: String,
        messageHeaderInBase64: String,
        powd: Int
    ): Int =
        howManyIterationsUntil {
            val attempt = HashUtils.sha256("$messageHeaderInBase64.$msgJsonInBase64.$it")
            attempt.startsWithNEqualCharacters(powd, '0')
        }

    /**
     * Tries 0, 1, 2 and so on and returns the first value that satisfies stopCondition, with no
     * upper bound.
     */
    private fun howManyIterationsUntil(stopCondition: (Int) -> Boolean): Int {
        var i = 0
        while(!stopCondition(i)) { i++ }
        return i
    }

    private fun Any.toJson(): String =
        gson.toJson(this)

    /**
     * A string shorter than n yields fewer than n characters and so fails; n = 0 always passes,
     * which makes the nonce 0.
     */
    private fun String.startsWithNEqualCharacters(n: Int, c: Char): Boolean =
        this.take(n).count { it == c } == n
}
