package com.app.pukka.repository.networkrequests

import com.app.pukka.repository.models.FavouritesResponseModel
import com.app.pukka.repository.models.InstagramCodeResponseModel
import com.app.pukka.repository.models.InterestedUsersResponseModel
import com.app.pukka.repository.models.LikeSentResponseModel
import com.app.pukka.repository.models.LikesResponseModel
import com.app.pukka.repository.models.LoginResponseModel
import com.app.pukka.repository.models.Message
import com.app.pukka.repository.models.NearByResponseModel
import com.app.pukka.repository.models.OtherProfileResponseModel
import com.app.pukka.repository.models.SessionData
import com.app.pukka.repository.models.SimpleSuccessResponse
import com.app.pukka.repository.models.ViewedResponseModel
import io.reactivex.Single
import retrofit2.Response
import retrofit2.http.DELETE
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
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

    // home

    /** Exchanges the code of Instagram's login page for the Instagram user. */
    @FormUrlEncoded
    @POST("auth/instagram")
    fun loginWithInstagram(@Field("code") code: String): Single<Response<InstagramCodeResponseModel>>

    /** Logs in (or signs up) the Instagram user; the answer carries the session token. */
    @FormUrlEncoded
    @POST("auth/login")
    fun login(@Field("instagramId") instagramId: String): Single<Response<LoginResponseModel>>

    /** A new user's date of birth (yyyy-MM-dd) and phone number. */
    @FormUrlEncoded
    @PUT("user/profile")
    fun updateProfile(
        @Field("dob") dob: String,
        @Field("countryCode") countryCode: String,
        @Field("phoneNo") phoneNo: String
    ): Single<Response<LoginResponseModel>>

    @GET("user/profile")
    fun getUserProfile(
        @Query("userId") userId: String?,
        @Query("viewType") viewType: String
    ): Single<Response<OtherProfileResponseModel>>

    @GET("likes")
    fun getLikes(
        @Query("limit") limit: String,
        @Query("skip") skip: String,
        @Query("isFavourite") isFavourite: Boolean
    ): Single<Response<LikesResponseModel>>

    @DELETE("likes/{likeId}")
    fun deleteLike(@Path("likeId") likeId: String): Single<Response<SimpleSuccessResponse>>

    @GET("views")
    fun getViewed(
        @Query("limit") limit: String,
        @Query("skip") skip: String,
        @Query("isFavourite") isFavourite: Boolean
    ): Single<Response<ViewedResponseModel>>

    @DELETE("views/{viewId}")
    fun deleteViewed(@Path("viewId") viewId: String): Single<Response<SimpleSuccessResponse>>

    @FormUrlEncoded
    @PUT("user/favourite")
    fun updateFavorite(
        @Field("userId") userId: String,
        @Field("favType") favType: Boolean,
        @Field("typeId") typeId: Boolean
    ): Single<Response<SimpleSuccessResponse>>

    /** block "1" blocks the user, any other value unblocks. */
    @FormUrlEncoded
    @PUT("user/block")
    fun blockUser(@Field("userId") userId: String, @Field("block") block: String?): Single<Response<SimpleSuccessResponse>>

    @GET("user/favourites")
    fun getFavourites(): Single<Response<FavouritesResponseModel>>

    @GET("users/nearby")
    fun getNearByUsers(@Query("limit") limit: String, @Query("skip") skip: String): Single<Response<NearByResponseModel>>

    /** A like sent from the nearby grid; the answer tells the likes left. */
    @FormUrlEncoded
    @POST("likes")
    fun likeUser(@Field("userId") userId: String, @Field("isDoubleTap") isDoubleTap: Boolean): Single<Response<LikeSentResponseModel>>

    @GET("events/{eventId}/interested")
    fun getInterestedUsers(@Path("eventId") eventId: String): Single<Response<InterestedUsersResponseModel>>
}
