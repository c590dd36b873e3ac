/*
 * Retrofit declarations for the alerts feed: fetch the list, then report an action or an
 * instant-book choice for one alert by its id. Each method returns an unexecuted Call that the
 * caller must execute or enqueue once.
 */
package com.fendario.android.vr.owner.endpoint

import com.fendario.android.vr.owner.dto.account.InstantBookDeclineRequest
import com.fendario.android.vr.owner.dto.account.InstantBookOptInRequest
import com.fendario.android.vr.owner.dto.alerts.AlertActionedRequest
import com.fendario.android.vr.owner.dto.alerts.AlertApiModel
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

interface AlertEndpoint {

    @GET("api/mobile/v2/notifications")
    fun getAlerts(): Call<List<AlertApiModel>>

    /**
     * The id fills the {alertId} segment, and Call<Void> means any response body is discarded.
     */
    @POST("api/mobile/v2/notification/{alertId}/action")
    fun alertActioned(@Path("alertId") id: Int, @Body body: AlertActionedRequest): Call<Void>

    @POST("api/mobile/v1/notification/{notificationId}/instant_book_decline")
    fun instantBookDecline(@Path("notificationId") id: Int, @Body declineRequest: InstantBookDeclineRequest): Call<Void>

    @POST("api/mobile/v1/notification/{notificationId}/instant_book_accept")
    fun instantBookOptIn(@Path("notificationId") id: Int, @Body optInRequest: InstantBookOptInRequest): Call<Void>
}
