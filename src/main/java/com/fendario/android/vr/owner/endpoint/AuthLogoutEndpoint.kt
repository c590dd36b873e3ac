/*
 * Retrofit call that posts a logout request; any response body is ignored.
 */
package com.fendario.android.vr.owner.endpoint

import retrofit2.Call
import retrofit2.http.POST

interface AuthLogoutEndpoint {
    @POST("api/mobile/v1/logout")
    fun logout(): Call<Void>
}
