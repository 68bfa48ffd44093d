/*
 * A single suspending fetch; a failure comes back as the Left of the Either.
 */
package com.torneren.android.feature_closings.domain

import com.elnefen.android.hub.Either
import com.elnefen.magnumapi.network.model.data.ClosingsData

/** The closed and delayed institutions from the content server. */
interface ClosingsRepository {
    suspend fun getClosings(): Either<Throwable, ClosingsData>
}
