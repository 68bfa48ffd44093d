/*
 * Error callback that discards any throwable, for failures that need no handling.
 */
package com.velsarix.android

object IgnoreThrowableAction: (Throwable) -> Unit {
    override fun invoke(throwable:Throwable) {

    }
}
