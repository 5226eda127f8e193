/*
 * Loads received gifts, sent gifts and wallet transactions a page at a time, and sends the payout,
 * each through runRequest. runRequest turns isLoading on when asked and off again on any outcome.
 * Each success replaces the matching LiveData's value, so a screen gets only the latest page and
 * never a merged list. A lost session goes to sessionExpired and any other failure to
 * errorMessage.
 */
package com.app.pukka.viewmodels

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.app.pukka.repository.models.ReceivedGiftData
import com.app.pukka.repository.models.RedeemRequestModel
import com.app.pukka.repository.models.SendedGift
import com.app.pukka.repository.models.TransactionData
import com.app.pukka.repository.networkrequests.ApiClient

/**
 * The user's earnings: received gifts (rewards), sent gifts (rubies), wallet transactions, and
 * the PayPal payout of the gems.
 */
class RewardsViewModel(application: Application) : BaseViewModel(application) {

    val rewards = MutableLiveData<ReceivedGiftData>()
    val sentGifts = MutableLiveData<List<SendedGift>>()
    val transactions = MutableLiveData<List<TransactionData>>()
    val redeemSuccess = MutableLiveData<Boolean>()

    fun loadPage(page: Int, showLoader: Boolean) {
        runRequest(ApiClient.apiService!!.getReceivedGifts(page), showLoader) {
            rewards.value = it
        }
    }

    fun loadSentGifts(page: Int, showLoader: Boolean) {
        runRequest(ApiClient.apiService!!.getSentGifts(page), showLoader) {
            // A missing gifts list becomes an empty one, so observers still get an update for an
            // empty page.
            sentGifts.value = it.gifts ?: arrayListOf()
        }
    }

    fun loadTransactions(page: Int, showLoader: Boolean) {
        runRequest(ApiClient.apiService!!.getTransactions(page), showLoader) {
            transactions.value = it.transactions ?: arrayListOf()
        }
    }

    /**
     * The payout always shows the loader; redeemSuccess turns true only on a successful answer
     * with a body, and nothing in this class sets it back.
     */
    fun redeem(payPalId: String, gems: Double, amount: Double) {
        runRequest(ApiClient.apiService!!.redeemRewards(RedeemRequestModel(payPalId, gems, amount)), true) {
            redeemSuccess.value = true
        }
    }
}
