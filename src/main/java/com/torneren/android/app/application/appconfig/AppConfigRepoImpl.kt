package com.torneren.android.app.application.appconfig

import com.elnefen.android.hub.Either
import com.elnefen.magnumapi.network.model.config.AppConfig
import com.torneren.android.app.application.appconfig.sources.AppConfigSource
import com.torneren.android.app.application.appconfig.sources.AppConfigWritableSource

/**
 * Loads the config from the source asked for; only the device storage can be written.
 */
class AppConfigRepoImpl(
    private val bakedJsonSource: AppConfigSource,
    private val networkSource: AppConfigSource,
    private val writableSource: AppConfigWritableSource
) : AppConfigRepo {

    override suspend fun loadFrom(source: ConfigSource): Either<Throwable, AppConfig> =
        when (source) {
            ConfigSource.Api -> networkSource.loadAppConfig()
            ConfigSource.DeviceStorage -> writableSource.loadAppConfig()
            ConfigSource.BakedInFile -> bakedJsonSource.loadAppConfig()
        }

    override suspend fun store(appConfig: AppConfig): Either<Throwable, Unit> =
        writableSource.store(appConfig)
}
