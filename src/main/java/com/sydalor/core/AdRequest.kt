/*
 * Bundles a section URL, placement values and options with success and failure callbacks.
 */
package com.sydalor.core

class AdRequest(
    val sectionUrl: String,
    val location: Any?,
    val container: Any?,
    val options: Map<String, Any?>?,
    val onSuccess: (CoreAdData) -> Unit,
    val onFail: (Throwable) -> Unit,
)
