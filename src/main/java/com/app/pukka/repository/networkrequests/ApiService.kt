package com.app.pukka.repository.networkrequests

import com.app.pukka.repository.models.Message
import com.app.pukka.repository.models.SessionData
import com.app.pukka.repository.models.StorySingleResponseModel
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

    // push

    /** A single story (a moment), with its creator, as a deep link or a moment push names it. */
    @GET("story/{storyId}")
    fun getStory(@Path("storyId") storyId: String): Single<Response<StorySingleResponseModel>>
}
