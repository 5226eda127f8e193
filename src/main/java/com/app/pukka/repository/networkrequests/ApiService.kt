/*
 * Declares the REST endpoints that Retrofit turns into requests against ApiClient's baseUrl. Paths
 * have no leading slash, so they resolve under the base URL's own path: "events" becomes
 * ".../api/events". Each Single of Response emits a response for any HTTP status and fails only
 * when no response arrives, so callers must check isSuccessful or the code themselves. Bodies are
 * JSON through Gson, and FormUrlEncoded methods send their Field values as a form body instead.
 */
package com.app.pukka.repository.networkrequests

import com.app.pukka.repository.models.EventDetailResponseModel
import com.app.pukka.repository.models.EventRequestModel
import com.app.pukka.repository.models.EventsResponseModel
import com.app.pukka.repository.models.CoinPurchaseRequestModel
import com.app.pukka.repository.models.CoinsResponseModel
import com.app.pukka.repository.models.GiftsData
import com.app.pukka.repository.models.ChatsData
import com.app.pukka.repository.models.GroupChatData
import com.app.pukka.repository.models.Message
import com.app.pukka.repository.models.ReceivedGiftData
import com.app.pukka.repository.models.RedeemRequestModel
import com.app.pukka.repository.models.SendGiftRequestModel
import com.app.pukka.repository.models.SentGiftsData
import com.app.pukka.repository.models.SimpleSuccessResponse
import com.app.pukka.repository.models.TransactionsData
import com.app.pukka.repository.models.UserIntent
import com.app.pukka.repository.models.SessionData
import com.app.pukka.repository.models.ShareStoryRequest
import com.app.pukka.repository.models.ShareUsersResponseModel
import com.app.pukka.repository.models.StoriesResponseModel
import com.app.pukka.repository.models.StoryReplyRequest
import com.app.pukka.repository.models.StorySingleResponseModel
import io.reactivex.Single
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import com.app.pukka.repository.models.CreateSessionRequestModel
import com.app.pukka.repository.models.CreateSessionResponseModel
import com.app.pukka.repository.models.FavouriteUsersResponseModel
import com.app.pukka.repository.models.JoinRequestModel
import com.app.pukka.repository.models.LiveStreamsResponseModel
import com.app.pukka.repository.models.StreamGiftsResponseModel
import com.app.pukka.repository.models.StreamViewersResponseModel
import retrofit2.http.GET
import retrofit2.http.HTTP
import com.app.pukka.repository.models.FavouritesResponseModel
import com.app.pukka.repository.models.InstagramCodeResponseModel
import com.app.pukka.repository.models.InterestedUsersResponseModel
import com.app.pukka.repository.models.LikeSentResponseModel
import com.app.pukka.repository.models.LikesResponseModel
import com.app.pukka.repository.models.LoginResponseModel
import com.app.pukka.repository.models.NearByResponseModel
import com.app.pukka.repository.models.OtherProfileResponseModel
import com.app.pukka.repository.models.ViewedResponseModel
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap

/**
 * The app server's endpoints.
 */
interface ApiService {

    /**
     * No parameter supplies a body, so Retrofit sends this PUT with an empty one; the answer is
     * parsed as a Message.
     */
    @PUT("user/status")
    fun updateStatus(): Single<Response<Message>>

    /**
     * Returns the session id and token for the stream named in the path.
     */
    @GET("stream/{streamId}/token")
    fun getRoomToken(@Path("streamId") streamId: String): Single<Response<SessionData>>

    // events
    @GET("events")
    fun getEvents(@Query("page") page: Int, @Query("isFavourite") isFavourite: Boolean): Single<Response<EventsResponseModel>>

    /**
     * Retrofit URL-encodes the event id into the path.
     */
    @GET("events/{eventId}")
    fun getEventDetail(@Path("eventId") eventId: String): Single<Response<EventDetailResponseModel>>

    /**
     * Sends the request as a JSON body; callers only need the response's success status.
     */
    @POST("events")
    fun createEvent(@Body request: EventRequestModel): Single<Response<SimpleSuccessResponse>>

    /**
     * Takes the same request model as createEvent, sent as a PUT to the existing event's path.
     */
    @PUT("events/{eventId}")
    fun editEvent(@Path("eventId") eventId: String, @Body request: EventRequestModel): Single<Response<SimpleSuccessResponse>>

    @DELETE("events/{eventId}")
    fun deleteEvent(@Path("eventId") eventId: String): Single<Response<SimpleSuccessResponse>>

    /** Marks the user interested in the event, or (false) takes that back. */
    @FormUrlEncoded
    @PUT("events/{eventId}/interested")
    fun markInterested(@Path("eventId") eventId: String, @Field("isInterested") isInterested: Boolean): Single<Response<SimpleSuccessResponse>>

    // stories
    @GET("stories")
    fun getStories(@Query("page") page: Int): Single<Response<StoriesResponseModel>>

    /**
     * The path here is the singular "story", unlike the "stories" list endpoint above.
     */
    @DELETE("story/{storyId}")
    fun deleteStory(@Path("storyId") storyId: String): Single<Response<SimpleSuccessResponse>>

    /**
     * Gson leaves a null message out of the JSON body, because it skips nulls by default.
     */
    @POST("story/reply")
    fun sendStoryReply(@Body request: StoryReplyRequest): Single<Response<SimpleSuccessResponse>>

    /**
     * Takes no paging parameter, unlike getStories.
     */
    @GET("story/share/users")
    fun getShareUsers(): Single<Response<ShareUsersResponseModel>>

    /**
     * Sends the story to each id in userIds; an empty list still makes the request.
     */
    @POST("story/share")
    fun shareStory(@Body request: ShareStoryRequest): Single<Response<SimpleSuccessResponse>>

    /** A new story of the user's: an uploaded image or video, with its text and text colour if any. */
    @POST("story")
    fun createStory(@Body story: com.app.pukka.repository.models.Story): Single<Response<SimpleSuccessResponse>>
    // gifts
    @GET("gifts")
    fun getGifts(): Single<Response<GiftsData>>

    @GET("coins")
    fun getCoins(): Single<Response<CoinsResponseModel>>

    /**
     * Answers with CoinsResponseModel, the model getCoins returns, not SimpleSuccessResponse.
     */
    @POST("gifts/send")
    fun sendGift(@Body body: SendGiftRequestModel): Single<Response<CoinsResponseModel>>

    /**
     * Answers with a bare UserIntent for the payment sheet, not a wrapped data object.
     */
    @POST("coins/purchase")
    fun purchaseCoins(@Body body: CoinPurchaseRequestModel): Single<Response<UserIntent>>

    /**
     * Paged by page number, like getSentGifts and getTransactions; the answer also carries the gem
     * totals.
     */
    @GET("gifts/received")
    fun getReceivedGifts(@Query("page") page: Int): Single<Response<ReceivedGiftData>>

    @GET("gifts/sent")
    fun getSentGifts(@Query("page") page: Int): Single<Response<SentGiftsData>>

    @GET("transactions")
    fun getTransactions(@Query("page") page: Int): Single<Response<TransactionsData>>

    /**
     * The JSON body carries the PayPal id, the gems and the amount.
     */
    @POST("rewards/redeem")
    fun redeemRewards(@Body body: RedeemRequestModel): Single<Response<SimpleSuccessResponse>>
    // live
    @GET("stream/live")
    fun getLiveStreams(@Query("page") page: Int): Single<Response<LiveStreamsResponseModel>>

    /**
     * The same request and answer types also serve createCall below.
     */
    @POST("stream/session")
    fun createSession(@Body body: CreateSessionRequestModel): Single<Response<CreateSessionResponseModel>>

    /**
     * A PUT with an empty body; only the stream id in the path varies.
     */
    @PUT("stream/{streamId}/stop")
    fun stopStream(@Path("streamId") streamId: String): Single<Response<SimpleSuccessResponse>>

    /**
     * The stream's current viewers; getJoinRequests shares this answer model.
     */
    @GET("stream/{streamId}/viewers")
    fun getStreamViewers(@Path("streamId") streamId: String): Single<Response<StreamViewersResponseModel>>

    @GET("stream/{streamId}/gifts")
    fun getStreamGifts(@Path("streamId") streamId: String): Single<Response<StreamGiftsResponseModel>>

    /**
     * Uses the same model as getStreamViewers, so each Joinrs can carry the requester's
     * connectionId.
     */
    @GET("stream/{streamId}/joinRequests")
    fun getJoinRequests(@Path("streamId") streamId: String): Single<Response<StreamViewersResponseModel>>

    /**
     * Same path as getJoinRequests but a POST; the body names the requester's connection.
     */
    @POST("stream/{streamId}/joinRequests")
    fun sendJoinRequest(@Path("streamId") streamId: String, @Body body: JoinRequestModel): Single<Response<SimpleSuccessResponse>>

    /**
     * The body's userId names the viewer being accepted.
     */
    @POST("stream/{streamId}/joinRequests/accept")
    fun acceptJoinRequest(@Path("streamId") streamId: String, @Body body: JoinRequestModel): Single<Response<SimpleSuccessResponse>>

    /**
     * Same GET path as getFavourites below, parsed into a different model; each method reads only
     * its own model's fields.
     */
    @GET("user/favourites")
    fun getFavouriteUsers(): Single<Response<FavouriteUsersResponseModel>>

    /**
     * Both ids go into the path, and the body is empty.
     */
    @POST("stream/{streamId}/invite/{userId}")
    fun inviteToStream(@Path("streamId") streamId: String, @Path("userId") userId: String): Single<Response<SimpleSuccessResponse>>

    /**
     * A call session, built from the same request model as createSession.
     */
    @POST("call/session")
    fun createCall(@Body body: CreateSessionRequestModel): Single<Response<CreateSessionResponseModel>>
    // group
    @GET("groups")
    fun getGroups(@retrofit2.http.Query("offset") offset: Int): Single<Response<List<com.app.pukka.repository.models.Chat>>>

    @GET("groups/{groupId}")
    fun getGroupDetail(@Path("groupId") groupId: String): Single<Response<com.app.pukka.repository.models.GroupDetail>>

    /**
     * Group messages, paged by offset rather than by page number.
     */
    @GET("groups/{groupId}/messages")
    fun getGroupMessages(@Path("groupId") groupId: String, @retrofit2.http.Query("offset") offset: Int): Single<Response<com.app.pukka.repository.models.GroupChatData>>

    /**
     * Gson writes the Message's non-null fields into the body, and the answer is parsed back into
     * a Message.
     */
    @retrofit2.http.POST("groups/{groupId}/messages")
    fun sendGroupMessage(@Path("groupId") groupId: String, @retrofit2.http.Body message: Message): Single<Response<Message>>

    /**
     * A PUT with an empty body; the answer is parsed into a Message.
     */
    @PUT("groups/{groupId}/messages/{messageId}/like")
    fun likeGroupMessage(@Path("groupId") groupId: String, @Path("messageId") messageId: String): Single<Response<Message>>

    /**
     * Deletes by POST with the ids as a JSON array, whereas the chat deleteMessages below uses a
     * DELETE with a body.
     */
    @retrofit2.http.POST("groups/{groupId}/messages/delete")
    fun deleteGroupMessages(@Path("groupId") groupId: String, @retrofit2.http.Body messageIds: List<String>): Single<Response<com.app.pukka.repository.models.SimpleSuccessResponse>>

    /**
     * The user ids go as a bare JSON array body.
     */
    @retrofit2.http.POST("groups/{groupId}/participants")
    fun addParticipants(@Path("groupId") groupId: String, @retrofit2.http.Body userIds: List<String>): Single<Response<com.app.pukka.repository.models.AddParticipantsResponseModel>>

    /**
     * The last path segment is the literal "me"; only the group id is substituted.
     */
    @retrofit2.http.DELETE("groups/{groupId}/participants/me")
    fun leaveGroup(@Path("groupId") groupId: String): Single<Response<com.app.pukka.repository.models.SimpleSuccessResponse>>

    /** A new group of the user (its admin) and the members; the answer is its groups list row. */
    @retrofit2.http.POST("groups")
    fun createGroup(@retrofit2.http.Body group: com.app.pukka.repository.models.CreateGroupRequestModel): Single<Response<com.app.pukka.repository.models.Chat>>
    // push

    /** A single story (a moment), with its creator, as a deep link or a moment push names it. */
    @GET("story/{storyId}")
    fun getStory(@Path("storyId") storyId: String): Single<Response<StorySingleResponseModel>>
    // chat
    @GET("chat/list")
    fun getChats(@Query("offset") offset: Int): Single<Response<ChatsData>>

    @DELETE("chat/{conversationId}")
    fun deleteChat(@Path("conversationId") conversationId: String): Single<Response<SimpleSuccessResponse>>

    /**
     * Direct-chat messages, paged by offset and parsed into the same model as group messages.
     */
    @GET("chat/{conversationId}/messages")
    fun getMessages(
        @Path("conversationId") conversationId: String,
        @Query("offset") offset: Int
    ): Single<Response<GroupChatData>>

    /**
     * Posts the whole Message as JSON to the conversation.
     */
    @POST("chat/{conversationId}/messages")
    fun sendMessage(
        @Path("conversationId") conversationId: String,
        @Body message: Message
    ): Single<Response<Message>>

    /**
     * Retrofit's DELETE annotation cannot carry a body, so the HTTP annotation with hasBody = true
     * sends the ids as a JSON array.
     */
    @HTTP(method = "DELETE", path = "chat/{conversationId}/messages", hasBody = true)
    fun deleteMessages(
        @Path("conversationId") conversationId: String,
        @Body ids: List<String>
    ): Single<Response<SimpleSuccessResponse>>

    /**
     * Addressed by the message id alone, without the conversation id the other chat endpoints
     * take.
     */
    @PUT("chat/message/{messageId}/like")
    fun likeMessage(@Path("messageId") messageId: String): Single<Response<Message>>

    /**
     * typing is a query parameter on a PUT whose body is otherwise empty.
     */
    @PUT("chat/{conversationId}/typing")
    fun setTyping(
        @Path("conversationId") conversationId: String,
        @Query("typing") typing: Boolean
    ): Single<Response<SimpleSuccessResponse>>
    // search
    @GET("users/search")
    fun searchUsers(@Query("name") name: String, @QueryMap filters: Map<String, String>): Single<Response<com.app.pukka.repository.models.SearchUsersResponseModel>>

    /**
     * Filters of one category, chosen by the category query number.
     */
    @GET("filters")
    fun getFilters(@Query("category") category: Int): Single<Response<com.app.pukka.repository.models.FilterResponseModel>>

    @GET("filters/all")
    fun getAllFilters(): Single<Response<com.app.pukka.repository.models.FiltersResponseModel>>

    /**
     * JvmSuppressWildcards stops Kotlin from giving the map's value type wildcards, which Retrofit
     * rejects in parameter types. The map is sent as a JSON object of string lists.
     */
    @PUT("user/filters")
    fun updateMyFilters(@Body filters: @JvmSuppressWildcards Map<String, List<String>>): Single<Response<com.app.pukka.repository.models.SimpleSuccessResponse>>

    /**
     * Same GET path as getUserProfile below, sent without its userId and viewType queries.
     */
    @GET("user/profile")
    fun getMyProfile(): Single<Response<com.app.pukka.repository.models.OtherProfileResponseModel>>

    @GET("users/blocked")
    fun getBlockedUsers(): Single<Response<com.app.pukka.repository.models.BlockedUsersResponseModel>>

    /**
     * Gson leaves out a null userId or eventId, so the body names only what is reported.
     */
    @POST("reports")
    fun report(@Body request: com.app.pukka.repository.models.ReportRequestModel): Single<Response<com.app.pukka.repository.models.SimpleSuccessResponse>>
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

    /** The user's profile video: an uploaded video's path. */
    @FormUrlEncoded
    @PUT("user/video")
    fun updateProfileVideo(@Field("profileVideo") profileVideo: String): Single<Response<SimpleSuccessResponse>>

    /**
     * Retrofit omits a query whose value is null, so a null userId sends only viewType.
     */
    @GET("user/profile")
    fun getUserProfile(
        @Query("userId") userId: String?,
        @Query("viewType") viewType: String
    ): Single<Response<OtherProfileResponseModel>>

    /**
     * limit and skip are sent as strings. With offset paging, limit "20" and skip "40" would ask
     * for the third page of twenty.
     */
    @GET("likes")
    fun getLikes(
        @Query("limit") limit: String,
        @Query("skip") skip: String,
        @Query("isFavourite") isFavourite: Boolean
    ): Single<Response<LikesResponseModel>>

    @DELETE("likes/{likeId}")
    fun deleteLike(@Path("likeId") likeId: String): Single<Response<SimpleSuccessResponse>>

    /**
     * Uses the same limit, skip and isFavourite parameters as getLikes.
     */
    @GET("views")
    fun getViewed(
        @Query("limit") limit: String,
        @Query("skip") skip: String,
        @Query("isFavourite") isFavourite: Boolean
    ): Single<Response<ViewedResponseModel>>

    @DELETE("views/{viewId}")
    fun deleteViewed(@Path("viewId") viewId: String): Single<Response<SimpleSuccessResponse>>

    /**
     * Both booleans are form fields, sent as the text "true" or "false".
     */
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

    /**
     * Same GET path as getFavouriteUsers above, parsed into FavouritesResponseModel.
     */
    @GET("user/favourites")
    fun getFavourites(): Single<Response<FavouritesResponseModel>>

    /**
     * limit and skip page the grid. Each filters entry adds one query parameter, and an empty map
     * adds none.
     */
    @GET("users/nearby")
    fun getNearByUsers(@Query("limit") limit: String, @Query("skip") skip: String, @QueryMap filters: Map<String, String>): Single<Response<NearByResponseModel>>

    /** A like sent from the nearby grid; the answer tells the likes left. */
    @FormUrlEncoded
    @POST("likes")
    fun likeUser(@Field("userId") userId: String, @Field("isDoubleTap") isDoubleTap: Boolean): Single<Response<LikeSentResponseModel>>

    @GET("events/{eventId}/interested")
    fun getInterestedUsers(@Path("eventId") eventId: String): Single<Response<InterestedUsersResponseModel>>
}
