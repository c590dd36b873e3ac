/*
 * Two Retrofit calls to the same check-in path with the same request and response types; they
 * differ only in the header they send.
 */
package com.fendario.android.vr.owner.endpoint

import com.fendario.android.vr.owner.dto.checkin.CheckInApiModel
import com.fendario.android.vr.owner.dto.checkin.CheckInApiRequest
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

interface CheckInEndpoint {

    @POST("api/mobile/v1/checkin")
    fun loginCheckIn(@Body checkInRequest: CheckInApiRequest): Call<CheckInApiModel>

    /**
     * Adds header X-VR-AND with value OptionalAuth, which loginCheckIn does not send.
     */
    @Headers("X-VR-AND:OptionalAuth")
    @POST("api/mobile/v1/checkin")
    fun checkIn(@Body checkInRequest: CheckInApiRequest): Call<CheckInApiModel>
}
