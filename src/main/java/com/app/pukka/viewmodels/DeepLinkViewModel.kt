package com.app.pukka.viewmodels

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.app.pukka.R
import com.app.pukka.repository.interactors.ResponseObserver
import com.app.pukka.repository.models.RetrofitErrorMessage
import com.app.pukka.repository.models.StorySingleData
import com.app.pukka.repository.models.StorySingleResponseModel
import com.app.pukka.repository.networkrequests.ApiClient
import com.app.pukka.repository.networkrequests.ResponseCallback
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import retrofit2.Response
import java.io.IOException

/**
 * Loads what a deep link names: a moment (a single story, with its creator).
 */
class DeepLinkViewModel(application: Application) : BaseViewModel(application) {

    val storyData = MutableLiveData<StorySingleData>()

    fun getStory(storyId: String) {
        isLoading.value = true
        val callback = object : ResponseCallback {
            override fun onResponse(response: Response<*>) {
                isLoading.value = false
                val story = (response.body() as? StorySingleResponseModel)?.data
                if (response.isSuccessful && story != null) {
                    storyData.value = story
                } else {
                    errorMessage.value = RetrofitErrorMessage(R.string.moment_not_available)
                }
            }

            override fun onError(throwable: Throwable) {
                isLoading.value = false
                errorMessage.value = RetrofitErrorMessage(
                    if (throwable is IOException) R.string.no_internet else R.string.retrofit_failure
                )
            }
        }
        val observer = ResponseObserver(callback)
        ApiClient.apiService!!.getStory(storyId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
        compositeDisposable.add(observer)
    }
}
