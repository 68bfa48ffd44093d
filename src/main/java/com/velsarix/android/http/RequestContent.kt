/*
 * Base type for request bodies, exposing the raw bytes that RequestBodyWriter sends.
 */
package com.velsarix.android.http

abstract class RequestContent(contentBytes: ByteArray) {
    val bytes: ByteArray = contentBytes
}
