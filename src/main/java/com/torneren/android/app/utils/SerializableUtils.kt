package com.torneren.android.app.utils

import android.content.Intent
import android.os.Build
import android.os.Bundle
import java.io.Serializable

/**
 * To make extracting Serializable items from a bundle easier, so they can be passed in the appropriate form.
 */
inline fun <reified T : Serializable> Bundle.serializable(key: String): T? {
    return when {
        // From Android 13 the typed overload is used, so a value of the wrong class returns null.
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU -> getSerializable(
                key,
                T::class.java
        )
        else -> @Suppress("DEPRECATION") getSerializable(key) as? T
    }
}

/**
 * To make extracting Serializable items from an intent easier, so they can be passed in the appropriate form.
 */
inline fun <reified T : Serializable> Intent.serializable(key: String): T? {
    return when {
        // Same version split as the Bundle variant, for intent extras.
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU -> getSerializableExtra(
                key,
                T::class.java
        )
        else -> @Suppress("DEPRECATION") getSerializableExtra(key) as? T
    }
}
