/*
 * Loads the users interested in one event into interestedUsers. Only the list spinner is used: it
 * is raised here, and send lowers it on every outcome.
 */
package com.app.pukka.viewmodels

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.app.pukka.repository.models.InterestedUser
import com.app.pukka.repository.networkrequests.ApiClient

/**
 * The users interested in an event.
 */
class InterestedViewModel(app: Application) : FeedViewModel(app) {

    val interestedUsers = MutableLiveData<List<InterestedUser>>()

    fun loadInterested(eventId: String) {
        isListLoading.value = true
        send(ApiClient.apiService!!.getInterestedUsers(eventId), isListLoading) {
            interestedUsers.value = it.data
        }
    }
}
