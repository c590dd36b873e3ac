/*
 * Retrofit declarations for one guest conversation, addressed by its id in the path. The read
 * calls return the whole conversation or a list of messages. The write calls send a message or a
 * quote, decline, accept or mark the conversation as spam. Each returns the server's result except
 * spam, whose body is ignored.
 */
package com.fendario.android.vr.owner.endpoint

import com.fendario.android.vr.owner.dto.conversation.AcceptBookingRequest
import com.fendario.android.vr.owner.dto.conversation.AcceptBookingResponse
import com.fendario.android.vr.owner.dto.conversation.Conversation
import com.fendario.android.vr.owner.dto.conversation.ConversationSpamDetailsApiRequest
import com.fendario.android.vr.owner.dto.conversation.DeclineRequest
import com.fendario.android.vr.owner.dto.conversation.DeclineResponse
import com.fendario.android.vr.owner.dto.conversation.SendQuoteRequest
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface ConversationEndpoint {
    @GET("api/owner/v1/conversation/{conversation_id}")
    fun getConversation(
            @Path("conversation_id") conversationId: Long
    ): Call<Conversation>

    /**
     * Overload of getConversation: adding olderThan selects the messages path and returns only a
     * message list, so the Kotlin overload, not the name, decides which URL is hit.
     */
    @GET("api/owner/v1/conversation/{conversation_id}/messages")
    fun getConversation(
            @Path("conversation_id") conversationId: Long,
            @Query("olderThan") olderThan: Long
    ): Call<List<Conversation.Message>>

    @POST("api/owner/v1/conversation/{conversation_id}/message")
    fun sendMessage(
            @Path("conversation_id") conversationId: Long,
            @Body message: Conversation.Message
    ): Call<Conversation.Message>

    @POST("api/owner/v1/conversation/{conversation_id}/quote")
    fun sendQuote(
            @Path("conversation_id") conversationId: Long,
            @Body sendQuoteRequest: SendQuoteRequest
    ): Call<Conversation.Quote>

    @POST("api/owner/v1/conversation/{conversation_id}/decline")
    fun decline(
            @Path("conversation_id") conversationId: Long,
            @Body request: DeclineRequest
    ): Call<DeclineResponse>

    /**
     * Uses v2 of the API while the other conversation calls use v1.
     */
    @POST("api/owner/v2/conversation/{conversation_id}/accept")
    fun accept(
            @Path("conversation_id") conversationId: Long,
            @Body request: AcceptBookingRequest
    ): Call<AcceptBookingResponse>

    @POST("api/owner/v1/conversation/{conversationId}/spam")
    fun markAsSpam(
            @Path("conversationId") conversationId: Long,
            @Body request: ConversationSpamDetailsApiRequest
    ): Call<Void>
}
