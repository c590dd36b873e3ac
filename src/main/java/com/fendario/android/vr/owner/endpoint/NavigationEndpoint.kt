/*
 * Retrofit call that fetches the app's navigation entries as a list from the v3 endpoint.
 */
package com.fendario.android.vr.owner.endpoint

import com.fendario.android.vr.owner.dto.app.Navigation
import retrofit2.Call
import retrofit2.http.GET

interface NavigationEndpoint {
    @GET("api/mobile/v3/navigation")
    fun getV3Navigation(): Call<List<Navigation>>
}
