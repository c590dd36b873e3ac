/*
 * Retrofit call that posts a push-notification token to the server, ignoring any response body.
 */
package com.fendario.android.vr.owner.endpoint

import com.fendario.android.vr.owner.dto.app.PushTokenApiRequest
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

interface PushNotificationEndpoint {

    @POST("api/mobile/v1/push_notification/token")
    fun updateToken(@Body request: PushTokenApiRequest): Call<Void>
}
