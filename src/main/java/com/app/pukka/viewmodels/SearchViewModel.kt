package com.app.pukka.viewmodels

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.app.pukka.R
import com.app.pukka.repository.interactors.ResponseObserver
import com.app.pukka.repository.models.BlockUser
import com.app.pukka.repository.models.BlockedUsersResponseModel
import com.app.pukka.repository.models.Data
import com.app.pukka.repository.models.Filter
import com.app.pukka.repository.models.FilterData
import com.app.pukka.repository.models.FilterResponseModel
import com.app.pukka.repository.models.FiltersData
import com.app.pukka.repository.models.FiltersResponseModel
import com.app.pukka.repository.models.OtherProfileResponseModel
import com.app.pukka.repository.models.ReportRequestModel
import com.app.pukka.repository.models.RetrofitErrorMessage
import com.app.pukka.repository.models.SearchUsersResponseModel
import com.app.pukka.repository.models.model.UsersList
import com.app.pukka.repository.networkrequests.ApiClient
import com.app.pukka.repository.networkrequests.ResponseCallback
import com.facebook.common.memory.c
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import retrofit2.Response
import java.io.IOException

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
        request(ApiClient.apiService!!.searchUsers(name, filters)) {
            users.value = (it as SearchUsersResponseModel).data.orEmpty()
        }
    }

    fun getFilters(category: Int) {
        isLoading.value = true
        request(ApiClient.apiService!!.getFilters(category)) {
            (it as FilterResponseModel).data?.let { data -> filterData.value = data }
        }
    }

    fun getAllFilters() {
        isLoading.value = true
        request(ApiClient.apiService!!.getAllFilters()) {
            (it as FiltersResponseModel).data?.let { data -> allFilters.value = data }
        }
    }

    /** Saves the values the user chose about themselves, by filter name. */
    fun saveMyFilters(filters: Map<String, List<String>>) {
        isLoading.value = true
        request(ApiClient.apiService!!.updateMyFilters(filters)) { filtersSaved.value = true }
    }

    fun report(request: ReportRequestModel) {
        isLoading.value = true
        request(ApiClient.apiService!!.report(request)) { reportSent.value = true }
    }

    fun getMyProfile() {
        isLoading.value = true
        request(ApiClient.apiService!!.getMyProfile()) {
            myProfile.value = (it as OtherProfileResponseModel).data
        }
    }

    fun getBlockedUsers() {
        isListLoading.value = true
        request(ApiClient.apiService!!.getBlockedUsers()) {
            blockedUsers.value = (it as BlockedUsersResponseModel).data.orEmpty()
        }
    }

    private fun request(call: Single<out Response<*>>, onSuccess: (Any) -> Unit) {
        val observer = ResponseObserver(object : ResponseCallback {
            override fun onResponse(response: Response<*>) {
                isLoading.value = false
                isListLoading.value = false
                val body = response.body()
                when {
                    response.isSuccessful && body != null -> onSuccess(body)
                    response.code() == 401 -> sessionExpired.value = true
                    else -> errorMessage.value = RetrofitErrorMessage(
                        message = response.errorBody()?.let { c.Z(it) }?.takeIf { it.isNotBlank() }
                            ?: getApplication<Application>().getString(R.string.retrofit_failure)
                    )
                }
            }

            override fun onError(throwable: Throwable) {
                isLoading.value = false
                isListLoading.value = false
                errorMessage.value = RetrofitErrorMessage(
                    if (throwable is IOException) R.string.no_internet else R.string.retrofit_failure
                )
            }
        })
        call.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
        compositeDisposable.add(observer)
    }
}
