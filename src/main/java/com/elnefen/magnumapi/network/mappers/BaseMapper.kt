/*
 * One-way conversion from a response type S to a model type T.
 */
package com.elnefen.magnumapi.network.mappers

interface BaseMapper<S, T> {
    fun map(source: S): T
}
