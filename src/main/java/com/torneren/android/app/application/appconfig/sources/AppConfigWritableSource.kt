package com.torneren.android.app.application.appconfig.sources

import com.elnefen.android.hub.Either
import com.elnefen.magnumapi.network.model.config.AppConfig

interface AppConfigWritableSource : AppConfigSource {
    suspend fun store(appConfig: AppConfig): Either<Throwable, Unit>
}
