/*
 * Retrofit declarations for one rental unit's photos: upload, list all, caption, reorder and
 * delete, each scoped by the unit id in the path. Upload returns the stored photo, while the edit
 * calls ignore any response body.
 */
package com.fendario.android.vr.owner.endpoint

import com.fendario.android.vr.owner.dto.photo.PhotoApiModel
import com.fendario.android.vr.owner.dto.photo.PhotoOverviewApiModel
import com.fendario.android.vr.owner.dto.photo.PhotoSetCaptionApiRequest
import com.fendario.android.vr.owner.dto.photo.PhotoUploadApiRequest
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

interface PhotoEndpoint {

    @POST("api/owner/v1/rental_unit/{rentalUnitId}/photo/upload")
    fun upload(@Path("rentalUnitId") rentalUnitId: Long, @Body photoUploadApiRequest: PhotoUploadApiRequest): Call<PhotoApiModel>

    @GET("api/owner/v1/rental_unit/{rentalUnitId}/photos")
    fun getAllPhotos(@Path("rentalUnitId") rentalUnitId: Long): Call<PhotoOverviewApiModel>

    /**
     * Both path segments must be filled: the unit id and the id of the photo being captioned.
     */
    @POST("api/owner/v1/rental_unit/{rentalUnitId}/photo/{photoId}/caption")
    fun setCaption(
        @Path("rentalUnitId") rentalUnitId: Long,
        @Path("photoId") photoId: Long,
        @Body setCaptionApiRequest: PhotoSetCaptionApiRequest
    ): Call<Void>

    /**
     * The map itself is the request body, so the configured converter serializes its keys and Int
     * values as one object.
     */
    @POST("api/owner/v1/rental_unit/{rentalUnitId}/photos/order")
    fun setOrder(@Path("rentalUnitId") rentalUnitId: Long, @Body photoOrderMap: Map<Long, Int>): Call<Void>

    @DELETE("api/owner/v1/rental_unit/{rentalUnitId}/photo/{photoId}")
    fun delete(@Path("rentalUnitId") rentalUnitId: Long, @Path("photoId") photoId: Long): Call<Void>
}
