/*
 * Decides whether a content id is eligible. It loads the parameters first and stops if they fail
 * or if eligibility is disabled. Otherwise it asks the remote data source, passing the last known
 * user location. Every failure path ends in false rather than an error.
 */
package com.torneren.android.app.feed.views.utilitymap.eligibility

import com.elnefen.android.hub.Either
import com.elnefen.android.hub.getValue
import com.elnefen.utilitymap.data.UtilityMapRemoteDataSource
import com.torneren.android.app.domain.GetViciniElegibility
import com.torneren.android.app.utils.kotlinextensions.LOG_TAG
import timber.log.Timber

class GetViciniElegibilityImpl(
  private val getEligibilityParams: GetEligibilityParams,
  private val remoteDataSource: UtilityMapRemoteDataSource,
  private val getLastKnownUserLocation: GetLastKnownUserLocation
) : GetViciniElegibility {
  /**
   * A Left from the parameters step is reported as not eligible, and its error is not logged here.
   */
  override suspend fun execute(contentId: Int): Boolean = when (val result = getEligibilityParams.execute()) {
    is Either.Left -> false
    is Either.Right -> getEligibilityForContent(contentId, result.getValue())
  }

  private suspend fun getEligibilityForContent(contentId: Int, params: EligibilityParams): Boolean =
    when {
      !params.eligibilityEnabled -> {
        Timber.tag(LOG_TAG).d("Not making eligibility request because eligibility_enabled = false.")
        false
      }
      else -> {
        // A null location still sends the request, with null latitude and longitude, and a Left
        // response falls back to false.
        getLastKnownUserLocation.execute().let { gps ->
          val isEligible = remoteDataSource.getViciniEligibilityForContent(
            baseUrl = params.eligibilityUrl,
            eligibilityStationLetters = params.stationLetters,
            contentId = contentId,
            latitude = gps?.latitude,
            longitude = gps?.longitude,
            radius = params.radius
          ).rightOrNull()
          Timber.tag(LOG_TAG).d("Content $contentId eligibility: $isEligible")
          isEligible ?: false
        }
      }
    }
}
