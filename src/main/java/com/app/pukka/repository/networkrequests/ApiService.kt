package com.app.pukka.repository.networkrequests

import com.app.pukka.repository.models.Message
import com.app.pukka.repository.models.SessionData
import io.reactivex.Single
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.PUT
import retrofit2.http.Path

/**
 * The app server's endpoints.
 */
interface ApiService {

    @PUT("user/status")
    fun updateStatus(): Single<Response<Message>>

    @GET("stream/{streamId}/token")
    fun getRoomToken(@Path("streamId") streamId: String): Single<Response<SessionData>>

    // group
    @GET("groups")
    fun getGroups(@retrofit2.http.Query("offset") offset: Int): Single<Response<List<com.app.pukka.repository.models.Chat>>>

    @GET("groups/{groupId}")
    fun getGroupDetail(@Path("groupId") groupId: String): Single<Response<com.app.pukka.repository.models.GroupDetail>>

    @GET("groups/{groupId}/messages")
    fun getGroupMessages(@Path("groupId") groupId: String, @retrofit2.http.Query("offset") offset: Int): Single<Response<com.app.pukka.repository.models.GroupChatData>>

    @retrofit2.http.POST("groups/{groupId}/messages")
    fun sendGroupMessage(@Path("groupId") groupId: String, @retrofit2.http.Body message: Message): Single<Response<Message>>

    @PUT("groups/{groupId}/messages/{messageId}/like")
    fun likeGroupMessage(@Path("groupId") groupId: String, @Path("messageId") messageId: String): Single<Response<Message>>

    @retrofit2.http.POST("groups/{groupId}/messages/delete")
    fun deleteGroupMessages(@Path("groupId") groupId: String, @retrofit2.http.Body messageIds: List<String>): Single<Response<com.app.pukka.repository.models.SimpleSuccessResponse>>

    @retrofit2.http.POST("groups/{groupId}/participants")
    fun addParticipants(@Path("groupId") groupId: String, @retrofit2.http.Body userIds: List<String>): Single<Response<com.app.pukka.repository.models.AddParticipantsResponseModel>>

    @retrofit2.http.DELETE("groups/{groupId}/participants/me")
    fun leaveGroup(@Path("groupId") groupId: String): Single<Response<com.app.pukka.repository.models.SimpleSuccessResponse>>
}
