/*
 * Looks up a zip code for a device location and exposes the storm and lightning alert interfaces
 * by Kotlin delegation to the objects passed in the constructor. getZipForLocation asks zipGetter,
 * logs the outcome, then returns the zip only for an Ok result and null for an Error result.
 */
package com.torneren.android.app.feature_severe_weather.twc

import android.location.Location

import com.elnefen.android.hub.androidutils.miscellaneous.LOG_TAG
import com.torneren.android.app.utils.LightningAlertManagerInterface
import com.torneren.android.app.utils.StormAlertManagerInterface
import com.torneren.android.app.utils.TwcAlertManager
import com.torneren.android.app.utils.kotlinextensions.LOG_TAG as APP_LOG_TAG
import com.torneren.android.app.utils.location.IZipGetter
import com.torneren.android.app.utils.location.ZipResult

import org.koin.core.component.KoinComponent

import timber.log.Timber

internal class TwcAlertManagerImpl(
    stormAlertManager: StormAlertManagerInterface,
    lightningAlertManager: LightningAlertManagerInterface,
    private val zipGetter: IZipGetter
) :
    KoinComponent,
    TwcAlertManager,
    StormAlertManagerInterface by stormAlertManager,
    LightningAlertManagerInterface by lightningAlertManager {

    override suspend fun getZipForLocation(location: Location): String? {
        Timber.tag(LOG_TAG).d("Fetching zip for location: $location")
        // The result is logged before being unwrapped, so failures still leave a warning even
        // though the caller only sees null.
        return zipGetter.getZipForLocation(location).also { logZipResult(it) }.let {
            (it as? ZipResult.Ok)?.zip
        }
    }

    private fun logZipResult(zipResult: ZipResult) {
        // A success is logged at debug level under the library tag, while a failure is logged as a
        // warning under the app tag, together with its error type.
        when (zipResult) {
            is ZipResult.Ok -> Timber.tag(LOG_TAG).d("Successfully fetched zip: ${zipResult.zip}")
            is ZipResult.Error -> Timber.tag(APP_LOG_TAG).w("Failed to fetch zip: ${zipResult.errorType}")
        }
    }
}
