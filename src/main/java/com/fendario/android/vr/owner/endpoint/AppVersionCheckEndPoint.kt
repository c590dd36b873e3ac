/*
 * Retrofit call asking the server for the app's version status, sent with header X-VR-AND set to
 * NoAuth.
 */
package com.fendario.android.vr.owner.endpoint

import com.fendario.android.vr.owner.dto.app.AppVersionCheckResponse
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Headers

interface AppVersionCheckEndPoint {

    @Headers("X-VR-AND:NoAuth")
    @GET("api/mobile/v1/version_status")
    fun checkVersion(): Call<AppVersionCheckResponse>
}
