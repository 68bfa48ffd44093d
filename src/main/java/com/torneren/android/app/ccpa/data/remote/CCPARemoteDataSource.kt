/*
 * Fetches consent data from a cloud function through the injected API; failures come back as the
 * left side of Either, and on success only the response's data field is passed on.
 */
package com.torneren.android.app.ccpa.data.remote

import com.elnefen.android.hub.Either
import com.elnefen.android.hub.map
import com.torneren.android.app.data.network.safeApiCall

class CCPARemoteDataSource(private val ccpaApi: CCPACloudFunctionApi) {

    suspend fun getCcpaData(consentStatusFunctionUrl: String?, brazeDeviceId: String?): Either<Throwable, CCPACloudFunctionData> {
        return safeApiCall { ccpaApi.getCcpaData(consentStatusFunctionUrl, brazeDeviceId) }.map { it.data }
    }

}
