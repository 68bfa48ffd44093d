/*
 * Base ViewModel that acts as a coroutine scope on the given background dispatcher and cancels the
 * work it launched when it is cleared.
 */
package com.torneren.android.app.application

import androidx.lifecycle.ViewModel
import com.elnefen.android.hub.CoroutineDispatcherProvider
import com.torneren.android.app.utils.kotlinextensions.LOG_TAG
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren

open class HTVViewModel(
    protected val dispatchers: CoroutineDispatcherProvider
) : ViewModel(), CoroutineScope {

  override val coroutineContext: CoroutineContext by lazy {
    dispatchers.bg + SupervisorJob() + CoroutineName(this.LOG_TAG)
  }

  override fun onCleared() {
    // Jobs are cancelled before super.onCleared runs, while the SupervisorJob itself stays active.
    this.coroutineContext.cancelChildren()
    super.onCleared()
  }
}
