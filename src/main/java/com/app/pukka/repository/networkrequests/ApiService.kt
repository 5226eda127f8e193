package com.app.pukka.repository.networkrequests

import com.app.pukka.repository.models.ChatsData
import com.app.pukka.repository.models.GroupChatData
import com.app.pukka.repository.models.Message
import com.app.pukka.repository.models.SessionData
import com.app.pukka.repository.models.SimpleSuccessResponse
import io.reactivex.Single
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * The app server's endpoints.
 */
interface ApiService {

    @PUT("user/status")
    fun updateStatus(): Single<Response<Message>>

    @GET("stream/{streamId}/token")
    fun getRoomToken(@Path("streamId") streamId: String): Single<Response<SessionData>>

    // chat
    @GET("chat/list")
    fun getChats(@Query("offset") offset: Int): Single<Response<ChatsData>>

    @DELETE("chat/{conversationId}")
    fun deleteChat(@Path("conversationId") conversationId: String): Single<Response<SimpleSuccessResponse>>

    @GET("chat/{conversationId}/messages")
    fun getMessages(
        @Path("conversationId") conversationId: String,
        @Query("offset") offset: Int
    ): Single<Response<GroupChatData>>

    @POST("chat/{conversationId}/messages")
    fun sendMessage(
        @Path("conversationId") conversationId: String,
        @Body message: Message
    ): Single<Response<Message>>

    @HTTP(method = "DELETE", path = "chat/{conversationId}/messages", hasBody = true)
    fun deleteMessages(
        @Path("conversationId") conversationId: String,
        @Body ids: List<String>
    ): Single<Response<SimpleSuccessResponse>>

    @PUT("chat/message/{messageId}/like")
    fun likeMessage(@Path("messageId") messageId: String): Single<Response<Message>>

    @PUT("chat/{conversationId}/typing")
    fun setTyping(
        @Path("conversationId") conversationId: String,
        @Query("typing") typing: Boolean
    ): Single<Response<SimpleSuccessResponse>>
}
