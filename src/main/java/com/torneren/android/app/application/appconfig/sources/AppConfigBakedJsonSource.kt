/*
 * Reads the raw JSON resource named by jsonRawResourceId, parses it with AppGson.CUSTOM into an
 * AppConfig and returns it as Either.Right. Any exception while opening, reading or parsing comes
 * back as Either.Left, wrapped in an IllegalStateException. That includes the NullPointerException
 * from !! when the parse yields null.
 */
package com.torneren.android.app.application.appconfig.sources

import android.content.Context
import androidx.annotation.RawRes
import com.elnefen.android.hub.Either
import com.elnefen.android.hub.androidutils.miscellaneous.LOG_TAG
import com.elnefen.magnumapi.network.gson.AppGson
import com.elnefen.magnumapi.network.model.config.AppConfig
import timber.log.Timber

/**
 * Loads AppConfig from a local json file over the raw resources
 */
class AppConfigBakedJsonSource(
    private val context: Context,
    @RawRes private val jsonRawResourceId: Int
) : AppConfigSource {
    override suspend fun loadAppConfig(): Either<Throwable, AppConfig> {
        Timber.tag(LOG_TAG).i("load")

        try {
            // use closes the reader, and with it the resource stream, even when readText throws.
            val resultText = context.resources.openRawResource(jsonRawResourceId)
                .bufferedReader().use { it.readText() }

            return Either.Right(AppGson.CUSTOM.fromJson(resultText, AppConfig::class.java)!!)

        } catch (e: Exception) {
            return Either.Left(IllegalStateException("unexpected exception reading json file resources", e))
        }
    }
}
