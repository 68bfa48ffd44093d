/*
 * Base Fragment that acts as a coroutine scope on the background dispatcher and cancels the jobs
 * it launched when the fragment is destroyed.
 */
package com.torneren.android.app.application

import androidx.fragment.app.Fragment
import com.elnefen.android.hub.CoroutineDispatcherProvider
import com.torneren.android.app.utils.kotlinextensions.LOG_TAG
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import org.koin.android.ext.android.inject

open class HTVFragment : Fragment(), CoroutineScope {

  protected val dispatchers: CoroutineDispatcherProvider by inject()

  override val coroutineContext: CoroutineContext by lazy {
    dispatchers.bg + SupervisorJob() + CoroutineName(this.LOG_TAG)
  }

  override fun onDestroy() {
    // Only the children are cancelled and the SupervisorJob stays active. Reading coroutineContext
    // here builds it if nothing was launched before.
    this.coroutineContext.cancelChildren()
    super.onDestroy()
  }
}
