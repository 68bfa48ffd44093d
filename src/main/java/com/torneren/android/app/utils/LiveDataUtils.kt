/*
 * Lets a lifecycle owner observe LiveData with a lambda; LiveData drops the observer when the
 * owner is destroyed.
 */
package com.torneren.android.app.utils

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData

/**
 * Runs [action] with every value [liveData] emits while this owner is at least started.
 */
fun <T> LifecycleOwner.doOnChange(liveData: LiveData<T>, action: (T) -> Unit) {
    liveData.observe(this) { action(it) }
}
