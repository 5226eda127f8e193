package com.app.pukka.repository.networkrequests

import com.app.pukka.repository.models.CoinPurchaseRequestModel
import com.app.pukka.repository.models.CoinsResponseModel
import com.app.pukka.repository.models.GiftsData
import com.app.pukka.repository.models.Message
import com.app.pukka.repository.models.ReceivedGiftData
import com.app.pukka.repository.models.RedeemRequestModel
import com.app.pukka.repository.models.SendGiftRequestModel
import com.app.pukka.repository.models.SentGiftsData
import com.app.pukka.repository.models.SimpleSuccessResponse
import com.app.pukka.repository.models.TransactionsData
import com.app.pukka.repository.models.UserIntent
import com.app.pukka.repository.models.SessionData
import io.reactivex.Single
import retrofit2.Response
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

    // gifts
    @GET("gifts")
    fun getGifts(): Single<Response<GiftsData>>

    @GET("coins")
    fun getCoins(): Single<Response<CoinsResponseModel>>

    @POST("gifts/send")
    fun sendGift(@Body body: SendGiftRequestModel): Single<Response<CoinsResponseModel>>

    @POST("coins/purchase")
    fun purchaseCoins(@Body body: CoinPurchaseRequestModel): Single<Response<UserIntent>>

    @GET("gifts/received")
    fun getReceivedGifts(@Query("page") page: Int): Single<Response<ReceivedGiftData>>

    @GET("gifts/sent")
    fun getSentGifts(@Query("page") page: Int): Single<Response<SentGiftsData>>

    @GET("transactions")
    fun getTransactions(@Query("page") page: Int): Single<Response<TransactionsData>>

    @POST("rewards/redeem")
    fun redeemRewards(@Body body: RedeemRequestModel): Single<Response<SimpleSuccessResponse>>
}
