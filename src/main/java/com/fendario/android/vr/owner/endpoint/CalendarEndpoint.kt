/*
 * Retrofit declarations for a rental unit's calendar and availability settings. The read calls
 * return the calendar for a date range, the unit's settings, and details for chosen availability
 * entries. The write calls post a calendar event or new settings and ignore the response body.
 */
package com.fendario.android.vr.owner.endpoint

import com.fendario.android.vr.owner.dto.calendar.AvailabilitySettingsApiModel
import com.fendario.android.vr.owner.dto.calendar.AvailabilitySettingsApiRequest
import com.fendario.android.vr.owner.dto.calendar.CalendarApiModel
import com.fendario.android.vr.owner.dto.calendar.CalendarDetailApiModel
import com.fendario.android.vr.owner.dto.calendar.CalendarEventApiRequest
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface CalendarEndpoint {

    /**
     * Both dates are Long values sent as the startDate and endDate query parameters; this path is
     * v3 while every other call here is v1.
     */
    @GET("api/owner/v3/rental_unit/{rentalUnitId}/calendar")
    fun getCalendar(
        @Path("rentalUnitId") rentalUnitId: Long,
        @Query("startDate") startDate: Long,
        @Query("endDate") endDate: Long
    ): Call<CalendarApiModel>

    @GET("api/owner/v1/rental_unit/{rentalUnitId}/availability_settings")
    fun getAvailabilitySettings(
        @Path("rentalUnitId") rentalUnitId: Long
    ): Call<AvailabilitySettingsApiModel>

    /**
     * Retrofit repeats a list query parameter, so ids [5, 7] become
     * availabilityIds=5&availabilityIds=7.
     */
    @GET("api/owner/v1/calendar/detail")
    fun getCalendarEventDetail(
        @Query("availabilityIds") availabilityIds: List<Long>
    ): Call<List<CalendarDetailApiModel>>

    @POST("api/owner/v1/rental_unit/{rentalUnitId}/calendar")
    fun setCalendarEvent(
        @Path("rentalUnitId") rentalUnitId: Long,
        @Body request: CalendarEventApiRequest
    ): Call<Void>

    @POST("api/owner/v1/rental_unit/{rentalUnitId}/availability_settings")
    fun setAvailabilitySettings(
        @Path("rentalUnitId") rentalUnitId: Long,
        @Body request: AvailabilitySettingsApiRequest
    ): Call<Void>
}
