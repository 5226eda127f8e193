package com.app.pukka.viewmodels

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.app.pukka.repository.models.Coin
import com.app.pukka.repository.models.CoinPurchaseRequestModel
import com.app.pukka.repository.models.CoinsData
import com.app.pukka.repository.models.Gift
import com.app.pukka.repository.models.GiftListModel
import com.app.pukka.repository.models.SendGiftRequestModel
import com.app.pukka.repository.models.UserIntent
import com.app.pukka.repository.networkrequests.ApiClient

/**
 * The gifts dialog: the gift catalogue, the coin packs with the user's coin balance, sending a
 * gift, and the payment intent for buying coins.
 */
class GiftsViewModel(application: Application) : BaseViewModel(application) {

    val gifts = MutableLiveData<ArrayList<GiftListModel>>()
    val coins = MutableLiveData<CoinsData>()
    val giftSent = MutableLiveData<Gift>()
    val userIntent = MutableLiveData<UserIntent>()

    fun loadGifts() {
        runRequest(ApiClient.apiService!!.getGifts(), true) {
            gifts.value = it.gifts ?: arrayListOf()
        }
    }

    fun loadCoins() {
        runRequest(ApiClient.apiService!!.getCoins(), false) {
            coins.value = it.data
        }
    }

    /** A custom tip sends customCoins and no catalogue gift; streamId is the live stream it is sent in. */
    fun sendGift(receiverId: String, gift: Gift, customCoins: Int, streamId: String? = null) {
        val request = SendGiftRequestModel(receiverId, if (gift.isCustomTip) "" else gift._id, customCoins, streamId)
        runRequest(ApiClient.apiService!!.sendGift(request), true) {
            coins.value = it.data
            giftSent.value = gift
        }
    }

    fun buyCoins(coin: Coin) {
        runRequest(ApiClient.apiService!!.purchaseCoins(CoinPurchaseRequestModel(coin._id)), true) {
            userIntent.value = it
        }
    }
}
