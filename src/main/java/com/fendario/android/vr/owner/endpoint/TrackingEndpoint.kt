/*
 * Retrofit calls that post tracking events; push delivery and push clicks share one request type
 * but use different paths.
 */
package com.fendario.android.vr.owner.endpoint

import com.fendario.android.vr.owner.dto.tracking.VRPushTracking
import com.fendario.android.vr.owner.dto.tracking.VRTracking
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

interface TrackingEndpoint {
    /**
     * Generic events use v2, while both push calls use v1.
     */
    @POST("api/owner/v2/track_events")
    fun track(@Body trackingModel: VRTracking): Call<Void>

    @POST("api/owner/v1/track_push_delivered")
    fun trackPushDelivered(@Body trackingModel: VRPushTracking): Call<Void>

    @POST("api/owner/v1/track_push_message")
    fun trackPushClick(@Body trackingModel: VRPushTracking): Call<Void>
}
