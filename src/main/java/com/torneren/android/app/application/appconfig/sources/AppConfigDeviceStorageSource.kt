/*
 * Persists an AppConfig as JSON in one fixed file under context.filesDir and reads it back, so
 * store and loadAppConfig share nothing but that file name. store serializes with a plain Gson()
 * while loadAppConfig parses with AppGson.CUSTOM. Both catch every Exception and return it wrapped
 * in Either.Left. Calling loadAppConfig before any successful store fails, because readText throws
 * when the file does not exist.
 */
package com.torneren.android.app.application.appconfig.sources

import android.content.Context
import com.google.gson.Gson
import com.elnefen.android.hub.Either
import com.elnefen.android.hub.androidutils.miscellaneous.LOG_TAG
import com.elnefen.magnumapi.network.gson.AppGson
import com.elnefen.magnumapi.network.model.config.AppConfig
import java.io.File
import timber.log.Timber

/**
 * Stores and loads AppConfig as a json file in the app's files directory
 */
class AppConfigDeviceStorageSource(
    private val context: Context
) : AppConfigWritableSource {

    companion object {
        private const val STORE_FILENAME = "appconfig_store.json"
    }

    override suspend fun store(appConfig: AppConfig): Either<Throwable, Unit> {
        Timber.tag(LOG_TAG).i("storing config")
        try {
            val contentText =  Gson().toJson(appConfig)
            val file = File(context.filesDir, STORE_FILENAME)

            // printWriter creates or truncates the file, so each store replaces the whole previous
            // content; use closes the writer even on failure.
            file.printWriter().use { ps ->
                ps.print(contentText)
            }

            return Either.Right(Unit)

        } catch (e: Exception) {
            return Either.Left(Exception("unexpected exception writing config to device: ", e))
        }
    }

    override suspend fun loadAppConfig(): Either<Throwable, AppConfig> {
        Timber.tag(LOG_TAG).d("Loading config")
        // Declared outside the try so the error message can include the text read: it is still
        // empty when reading failed, and holds the raw file content when only parsing failed.
        var resultText = ""
        try {
            val file = File(context.filesDir, STORE_FILENAME)

            resultText = file.readText()
            return Either.Right(AppGson.CUSTOM.fromJson(resultText, AppConfig::class.java)!!)

        } catch (e: Exception) {
            return Either.Left(
                IllegalStateException("unexpected exception reading json file from device: $resultText", e)
            )
        }
    }
}
