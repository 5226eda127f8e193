/*
 * Fetches one story by id and routes the answer either to storyData or to errorMessage; both
 * callback paths lower isLoading first, so the spinner never outlives the request.
 */
package com.app.pukka.viewmodels

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.app.pukka.R
import com.app.pukka.repository.models.RetrofitErrorMessage
import com.app.pukka.repository.models.StorySingleData
import com.app.pukka.repository.models.StorySingleResponseModel
import com.app.pukka.repository.networkrequests.ApiClient
import com.app.pukka.repository.networkrequests.ResponseCallback
import retrofit2.Response

/**
 * Loads what a deep link names: a moment (a single story, with its creator).
 */
class DeepLinkViewModel(application: Application) : BaseViewModel(application) {

    val storyData = MutableLiveData<StorySingleData>()

    fun getStory(storyId: String) {
        isLoading.value = true
        compositeDisposable.addRequest(ApiClient.apiService!!.getStory(storyId), object : ResponseCallback {
            override fun onResponse(response: Response<*>) {
                isLoading.value = false
                // The safe cast yields null when the body is missing or of another type, so a
                // successful answer without data falls to the same branch as a failed one.
                val story = (response.body() as? StorySingleResponseModel)?.data
                if (response.isSuccessful && story != null) {
                    storyData.value = story
                } else {
                    // Every unsuccessful or empty answer shows this one fixed string; the server's
                    // own error text is not shown here.
                    errorMessage.value = RetrofitErrorMessage(R.string.moment_not_available)
                }
            }

            // This path covers failures with no HTTP answer at all, whose text comes from
            // networkErrorText instead of the fixed string.
            override fun onError(throwable: Throwable) {
                isLoading.value = false
                errorMessage.value = networkErrorText(throwable)
            }
        })
    }
}
