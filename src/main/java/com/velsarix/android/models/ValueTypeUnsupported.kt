/*
 * Exception for an unsupported meta value; a null value prints as "null".
 */
package com.velsarix.android.models

class ValueTypeUnsupported(value: String?) : Exception("Unsupported meta value type: $value")
