package com.app.pukka.viewmodels

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.app.pukka.repository.models.BlockUser
import com.app.pukka.repository.models.Data
import com.app.pukka.repository.models.Filter
import com.app.pukka.repository.models.FilterData
import com.app.pukka.repository.models.FiltersData
import com.app.pukka.repository.models.ReportRequestModel
import com.app.pukka.repository.models.model.UsersList
import com.app.pukka.repository.networkrequests.ApiClient

/**
 * Search, filters, reports and the own profile: each request's result goes to its LiveData; a lost
 * session and errors go to the BaseViewModel ones.
 */
class SearchViewModel(application: Application) : BaseViewModel(application) {

    val users = MutableLiveData<List<UsersList>>()
    val filterData = MutableLiveData<FilterData>()
    val allFilters = MutableLiveData<FiltersData>()
    val filtersSaved = MutableLiveData<Boolean>()
    val reportSent = MutableLiveData<Boolean>()
    val myProfile = MutableLiveData<Data?>()
    val blockedUsers = MutableLiveData<List<BlockUser>>()

    /** The filter the picker screen edits, when the view model is the activity's. */
    val pickedFilter = MutableLiveData<Filter>()

    /** Users whose name matches, narrowed by the filter query parameters. */
    fun searchUsers(name: String, filters: Map<String, String>) {
        isListLoading.value = true
        sendRequest(ApiClient.apiService!!.searchUsers(name, filters), isLoading, isListLoading) {
            users.value = it.data.orEmpty()
        }
    }

    fun getFilters(category: Int) {
        isLoading.value = true
        sendRequest(ApiClient.apiService!!.getFilters(category), isLoading, isListLoading) {
            it.data?.let { data -> filterData.value = data }
        }
    }

    fun getAllFilters() {
        isLoading.value = true
        sendRequest(ApiClient.apiService!!.getAllFilters(), isLoading, isListLoading) {
            it.data?.let { data -> allFilters.value = data }
        }
    }

    /** Saves the values the user chose about themselves, by filter name. */
    fun saveMyFilters(filters: Map<String, List<String>>) {
        isLoading.value = true
        sendRequest(ApiClient.apiService!!.updateMyFilters(filters), isLoading, isListLoading) { filtersSaved.value = true }
    }

    /** The uploaded video at [path] becomes the user's profile video; filtersSaved tells the edit screen. */
    fun saveProfileVideo(path: String) {
        isLoading.value = true
        sendRequest(ApiClient.apiService!!.updateProfileVideo(path), isLoading, isListLoading) { filtersSaved.value = true }
    }

    fun report(request: ReportRequestModel) {
        isLoading.value = true
        sendRequest(ApiClient.apiService!!.report(request), isLoading, isListLoading) { reportSent.value = true }
    }

    fun getMyProfile() {
        isLoading.value = true
        sendRequest(ApiClient.apiService!!.getMyProfile(), isLoading, isListLoading) {
            myProfile.value = it.data
        }
    }

    fun getBlockedUsers() {
        isListLoading.value = true
        sendRequest(ApiClient.apiService!!.getBlockedUsers(), isLoading, isListLoading) {
            blockedUsers.value = it.data.orEmpty()
        }
    }
}
