package com.app.pukka.repository.networkrequests

import com.app.pukka.repository.models.Message
import com.app.pukka.repository.models.SessionData
import io.reactivex.Single
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap

/**
 * The app server's endpoints.
 */
interface ApiService {

    @PUT("user/status")
    fun updateStatus(): Single<Response<Message>>

    @GET("stream/{streamId}/token")
    fun getRoomToken(@Path("streamId") streamId: String): Single<Response<SessionData>>

    // search
    @GET("users/search")
    fun searchUsers(@Query("name") name: String, @QueryMap filters: Map<String, String>): Single<Response<com.app.pukka.repository.models.SearchUsersResponseModel>>

    @GET("filters")
    fun getFilters(@Query("category") category: Int): Single<Response<com.app.pukka.repository.models.FilterResponseModel>>

    @GET("filters/all")
    fun getAllFilters(): Single<Response<com.app.pukka.repository.models.FiltersResponseModel>>

    @PUT("user/filters")
    fun updateMyFilters(@Body filters: Map<String, List<String>>): Single<Response<com.app.pukka.repository.models.SimpleSuccessResponse>>

    @GET("user/profile")
    fun getMyProfile(): Single<Response<com.app.pukka.repository.models.OtherProfileResponseModel>>

    @GET("users/blocked")
    fun getBlockedUsers(): Single<Response<com.app.pukka.repository.models.BlockedUsersResponseModel>>

    @POST("reports")
    fun report(@Body request: com.app.pukka.repository.models.ReportRequestModel): Single<Response<com.app.pukka.repository.models.SimpleSuccessResponse>>
}
