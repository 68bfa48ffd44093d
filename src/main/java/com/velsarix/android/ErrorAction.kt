/*
 * Adapts a failure to the two-argument completion by passing no config together with the error.
 */
package com.velsarix.android

import com.velsarix.android.models.PNApplicationConfig

/**
 * Hands a configuration load failure to the caller's completion.
 */
internal class ErrorAction(private val completion: (PNApplicationConfig?, Throwable?) -> Unit) : (Throwable) -> Unit {
    override fun invoke(error: Throwable) = completion(null, error)
}
