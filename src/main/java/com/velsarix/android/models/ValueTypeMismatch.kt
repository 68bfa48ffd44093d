/*
 * Exception whose message names the meta key that has the mismatched type.
 */
package com.velsarix.android.models

class ValueTypeMismatch(key: String) : Exception("Meta value for $key has another type")
