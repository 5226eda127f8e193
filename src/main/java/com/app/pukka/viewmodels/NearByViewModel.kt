package com.app.pukka.viewmodels

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.app.pukka.repository.models.NearByUser
import com.app.pukka.repository.models.model.UsersList
import com.app.pukka.repository.networkrequests.ApiClient
import com.app.pukka.utils.ApplicationGlobal

/**
 * The dashboard's nearby users (narrowed by filters) and favourites, and the likes sent from the grid. The server tells
 * how many likes a non-premium user has left (ApplicationGlobal.remainingLikes).
 */
class NearByViewModel(app: Application) : FeedViewModel(app) {

    companion object {
        const val PAGE_SIZE = 60
    }

    val nearByUsers = MutableLiveData<List<NearByUser>>()
    val favourites = MutableLiveData<List<UsersList>>()

    /** The filters that narrow the nearby users: each filter's chosen values joined with ",". */
    var filters: Map<String, String> = emptyMap()

    fun loadNearBy(page: Int, showProgress: Boolean) {
        isListLoading.value = showProgress
        send(ApiClient.apiService!!.getNearByUsers(PAGE_SIZE.toString(), (page * PAGE_SIZE).toString(), filters), isListLoading) {
            updatePremium(it.data.isPremium)
            ApplicationGlobal.remainingLikes = it.data.remainingLikes
            nearByUsers.value = it.data.users
        }
    }

    fun loadFavourites() {
        send(ApiClient.apiService!!.getFavourites(), isLoading) {
            favourites.value = it.data
        }
    }

    fun likeUser(userId: String) {
        send(ApiClient.apiService!!.likeUser(userId, true), isLoading) {
            updatePremium(it.data.isPremium)
            ApplicationGlobal.remainingLikes = it.data.remainingLikes
        }
    }

    override fun refresh() {
        loadNearBy(0, true)
        loadFavourites()
    }
}
