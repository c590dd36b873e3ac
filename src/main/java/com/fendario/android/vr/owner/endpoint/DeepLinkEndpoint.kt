/*
 * Retrofit call that posts a deep-link request to the server and returns its resolution, sent with
 * header X-VR-AND set to NoAuth.
 */
package com.fendario.android.vr.owner.endpoint

import com.fendario.android.vr.owner.dto.deeplink.DeepLinkApiModel
import com.fendario.android.vr.owner.dto.deeplink.DeepLinkApiRequest
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

interface DeepLinkEndpoint {
    @Headers("X-VR-AND:NoAuth")
    @POST("api/mobile/v1/deeplink")
    fun resolveDeepLink(@Body request: DeepLinkApiRequest): Call<DeepLinkApiModel>
}
