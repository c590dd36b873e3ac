/*
 * Retrofit call that posts an error report to the server with header X-VR-AND set to NoAuth,
 * ignoring any response body.
 */
package com.fendario.android.vr.owner.endpoint

import com.fendario.android.vr.owner.dto.ErrorLoggingRequest
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

interface ErrorLoggingEndpoint {
    @Headers("X-VR-AND:NoAuth")
    @POST("api/mobile/v1/error_log")
    fun log(@Body errorLoggingRequest: ErrorLoggingRequest): Call<Void>
}
