/*
 * Retrofit calls for the inbox at one path; the overload without arguments sends no offset or
 * limit query parameters.
 */
package com.fendario.android.vr.owner.endpoint

import com.fendario.android.vr.owner.dto.Inbox
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Query

interface InboxEndpoint {

    @GET("api/owner/v1/inbox")
    fun getMessages(): Call<Inbox>

    @GET("api/owner/v1/inbox")
    fun getMessages(@Query("offset") offset: Int, @Query("limit") limit: Int): Call<Inbox>
}
