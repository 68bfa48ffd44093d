/*
 * Resolves a platform drawable id by field name through reflection; an unknown name throws
 * NoSuchFieldException.
 */
package com.velsarix.android.models

class ResourceIdBlock(private val resourceName: String) : (() -> Int) {

    override fun invoke(): Int {
        val idField = android.R.drawable::class.java.getField(resourceName)
        return idField.getInt(null)
    }

}
