/*
 * Retrofit calls for the profile: fetch the overview, and upload a profile photo using the same
 * request and response types as listing photo uploads.
 */
package com.fendario.android.vr.owner.endpoint

import com.fendario.android.vr.owner.dto.account.ProfileOverview
import com.fendario.android.vr.owner.dto.photo.PhotoApiModel
import com.fendario.android.vr.owner.dto.photo.PhotoUploadApiRequest
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

interface ProfileEndpoint {
    @GET("api/mobile/v1/profile")
    fun getProfile(): Call<ProfileOverview>

    @POST("api/mobile/v1/profile/photo/upload")
    fun uploadProfilePhoto(@Body photoUploadApiRequest: PhotoUploadApiRequest): Call<PhotoApiModel>
}
