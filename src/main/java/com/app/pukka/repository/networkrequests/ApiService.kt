package com.app.pukka.repository.networkrequests

import com.app.pukka.repository.models.Message
import com.app.pukka.repository.models.SessionData
import io.reactivex.Single
import retrofit2.Response
import com.app.pukka.repository.models.CreateSessionRequestModel
import com.app.pukka.repository.models.CreateSessionResponseModel
import com.app.pukka.repository.models.FavouriteUsersResponseModel
import com.app.pukka.repository.models.JoinRequestModel
import com.app.pukka.repository.models.LiveStreamsResponseModel
import com.app.pukka.repository.models.SimpleSuccessResponse
import com.app.pukka.repository.models.StreamGiftsResponseModel
import com.app.pukka.repository.models.StreamViewersResponseModel
import retrofit2.http.Body
import retrofit2.http.GET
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

    // live
    @GET("stream/live")
    fun getLiveStreams(@Query("page") page: Int): Single<Response<LiveStreamsResponseModel>>

    @POST("stream/session")
    fun createSession(@Body body: CreateSessionRequestModel): Single<Response<CreateSessionResponseModel>>

    @PUT("stream/{streamId}/stop")
    fun stopStream(@Path("streamId") streamId: String): Single<Response<SimpleSuccessResponse>>

    @GET("stream/{streamId}/viewers")
    fun getStreamViewers(@Path("streamId") streamId: String): Single<Response<StreamViewersResponseModel>>

    @GET("stream/{streamId}/gifts")
    fun getStreamGifts(@Path("streamId") streamId: String): Single<Response<StreamGiftsResponseModel>>

    @GET("stream/{streamId}/joinRequests")
    fun getJoinRequests(@Path("streamId") streamId: String): Single<Response<StreamViewersResponseModel>>

    @POST("stream/{streamId}/joinRequests")
    fun sendJoinRequest(@Path("streamId") streamId: String, @Body body: JoinRequestModel): Single<Response<SimpleSuccessResponse>>

    @POST("stream/{streamId}/joinRequests/accept")
    fun acceptJoinRequest(@Path("streamId") streamId: String, @Body body: JoinRequestModel): Single<Response<SimpleSuccessResponse>>

    @GET("user/favourites")
    fun getFavouriteUsers(): Single<Response<FavouriteUsersResponseModel>>

    @POST("stream/{streamId}/invite/{userId}")
    fun inviteToStream(@Path("streamId") streamId: String, @Path("userId") userId: String): Single<Response<SimpleSuccessResponse>>

    @POST("call/session")
    fun createCall(@Body body: CreateSessionRequestModel): Single<Response<CreateSessionResponseModel>>
}
