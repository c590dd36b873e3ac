/*
 * Retrofit declarations for the owner's rental units: overview pages, one unit's overview,
 * activation, and listing-strength tasks.
 */
package com.fendario.android.vr.owner.endpoint

import com.fendario.android.vr.owner.dto.ActivationStatusResponse
import com.fendario.android.vr.owner.dto.ListingStrengthResponse
import com.fendario.android.vr.owner.dto.PropertyListingsResponse
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Url

interface ListingEndpoint {

    /**
     * Three overloads fetch the same overview list: one with no paging, one with an explicit limit
     * and offset, and one with a full URL.
     */
    @GET("api/mobile/v3/rental_unit/overview")
    fun getPropertyListings(): Call<PropertyListingsResponse>

    @GET("api/mobile/v3/rental_unit/overview")
    fun getPropertyListings(@Query("limit") limit: Int, @Query("offset") offset: Int): Call<PropertyListingsResponse>

    @GET
    fun getPropertyListings(@Url url: String): Call<PropertyListingsResponse>

    /**
     * The unit id travels as a query parameter, not a path segment; activation returns a status
     * while deactivation returns no body.
     */
    @POST("api/mobile/v1/rental_unit/activate")
    fun activateRentalUnit(@Query("rentalUnitId") rentalUnitId: Long): Call<ActivationStatusResponse>

    @POST("api/mobile/v1/rental_unit/deactivate")
    fun deactivateRentalUnit(@Query("rentalUnitId") rentalUnitId: Long): Call<Void>

    @GET("api/mobile/v3/rental_unit/{rentalUnitId}/strength")
    fun getListingStrength(@Path("rentalUnitId") rentalUnitId: Long): Call<ListingStrengthResponse>

    /**
     * Both ids fill path segments; the task id is an Int while the unit id is a Long.
     */
    @POST("api/mobile/v3/rental_unit/{rentalUnitId}/strength/task/{taskId}/dismiss")
    fun dismissTask(@Path("rentalUnitId") rentalUnitId: Long, @Path("taskId") taskId: Int): Call<Void>

    @GET("api/mobile/v3/rental_unit/{rentalUnitId}/overview")
    fun getRentalUnitOverview(@Path("rentalUnitId") rentalUnitId: Long): Call<PropertyListingsResponse.PropertyListingDetail>
}
