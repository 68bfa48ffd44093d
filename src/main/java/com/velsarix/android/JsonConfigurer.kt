/*
 * Makes JSON decoding ignore keys the models do not declare.
 */
package com.velsarix.android

import kotlinx.serialization.json.JsonBuilder

internal object JsonConfigurer : (JsonBuilder) -> Unit {
    override fun invoke(json: JsonBuilder) {
        json.ignoreUnknownKeys = true
    }

}
