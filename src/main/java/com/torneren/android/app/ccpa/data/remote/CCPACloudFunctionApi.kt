package com.torneren.android.app.ccpa.data.remote

import retrofit2.http.GET
import retrofit2.http.Query
import retrofit2.http.Url

/** The station's CCPA cloud function: the consent status stored for a device. */
interface CCPACloudFunctionApi {
    @GET
    suspend fun getCcpaData(@Url consentStatusFunctionUrl: String?, @Query("deviceId") brazeDeviceId: String?): CCPACloudFunctionResponse
}

class CCPACloudFunctionResponse(val data: CCPACloudFunctionData)

/** [dp] is 1 when the user has opted out of the sale of personal data. */
class CCPACloudFunctionData(val dp: Int)
