/*
 * Turns the Vicini config and the station string resource into eligibility parameters, and returns
 * the result as an Either instead of throwing.
 */
package com.torneren.android.app.feed.views.utilitymap.eligibility

import android.content.Context
import com.elnefen.android.hub.Either
import com.torneren.android.app.R
import com.torneren.android.app.feed.views.utilitymap.GetViciniConfig

class GetEligibilityParams(
  private val context: Context,
  private val getViciniConfig: GetViciniConfig,
  private val mapper: EligibilityParamsMapper
) {

  /**
   * A null config gives a Left holding an IllegalStateException, and any exception the mapper
   * throws becomes a Left holding that exception.
   */
  fun execute(): Either<Throwable, EligibilityParams> = getViciniConfig.execute()?.let {
    try {
      Either.Right(mapper.map(context.resources.getString(R.string.api_station), it))
    } catch (e: Exception) {
      Either.Left(e)
    }
  } ?: Either.Left(IllegalStateException("Could not get Vicini config"))
}
