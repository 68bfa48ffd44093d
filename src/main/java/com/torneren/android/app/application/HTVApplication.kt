/*
 * Base Application that gets its dispatcher provider, config manager, location helper and CCPA
 * repository lazily from Koin. It also acts as an app-wide coroutine scope on the background
 * dispatcher. Subclasses must state whether Braze is supported.
 */
package com.torneren.android.app.application

import com.elnefen.magnumapi.network.model.config.AppConfig
import com.torneren.android.app.application.appconfig.AppConfigManager
import com.torneren.android.app.ccpa.CCPARepository
import com.elnefen.android.hub.CoroutineDispatcherProvider
import com.torneren.android.app.utils.kotlinextensions.LOG_TAG
import com.torneren.android.app.utils.location.FusedLocationApiHelper
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import org.koin.android.ext.android.inject

abstract class HTVApplication : android.app.Application(), CoroutineScope {

  protected val dispatchers: CoroutineDispatcherProvider by inject()

  protected val appConfigManager: AppConfigManager by inject()

  val appInstanceFusedLocationHelper: FusedLocationApiHelper by inject()

  val ccpaRepository: CCPARepository by inject()

  /**
   * The value is read through on each access, so it reflects whatever config AppConfigManager
   * holds at that moment, which may be null.
   */
  val appConfig: AppConfig?
    get() = appConfigManager.appConfig

  abstract fun hasBrazeSupport(): Boolean

  /**
   * Built lazily so dispatchers is only resolved on first use. SupervisorJob keeps one failing
   * child from cancelling its siblings.
   */
  override val coroutineContext: CoroutineContext by lazy {
    dispatchers.bg + SupervisorJob() + CoroutineName(this.LOG_TAG)
  }

}
