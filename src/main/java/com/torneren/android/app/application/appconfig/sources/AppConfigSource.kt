package com.torneren.android.app.application.appconfig.sources

import com.elnefen.android.hub.Either
import com.elnefen.magnumapi.network.model.config.AppConfig

interface AppConfigSource {
    suspend fun loadAppConfig(): Either<Throwable, AppConfig>
}
