/*
 * Checks whether the fixed app version meets the Android minimum in AppConfigManager's current
 * config, and reports failures as Either.Left instead of throwing.
 */
package com.torneren.android.app.application

import com.github.zafarkhaja.semver.Version
import com.elnefen.android.hub.Either
import com.elnefen.magnumapi.network.model.config.AppConfig
import com.torneren.android.app.application.appconfig.AppConfigManager

class CheckAppVersionSupported constructor(
  private val appConfigManager: AppConfigManager
) {

  fun execute(): Either<Throwable, Boolean> {
    return isAppVersionSupported(appConfigManager.appConfig)
  }

  private fun isAppVersionSupported(
    config: AppConfig?
  ): Either<Throwable, Boolean> {
    val androidMin =
      config?.platform_support?.android_min ?: ""

    // A null config, platform_support or android_min all become an empty string, so each of these
    // cases ends up as Left here.
    if (androidMin.isBlank()) {
      return Either.Left(
        IllegalStateException("Could not verify the minimum version that the app should support.")
      )
    }

    return try {
      // A minimum of 5.7.0 gives Right(true) and 6.0.0 gives Right(false); an android_min that is
      // not valid semver throws and is caught below.
      Either.Right(
        Version.valueOf("5.7.90").greaterThanOrEqualTo(Version.valueOf(androidMin))
      )
    } catch (e: Exception) {
      Either.Left(
        IllegalStateException("Could not verify the minimum version that the app should support.", e)
      )
    }
  }
}
