package com.app.pukka.viewmodels

import com.app.pukka.R
import com.app.pukka.repository.models.RetrofitErrorMessage
import com.app.pukka.repository.networkrequests.ResponseCallback
import com.facebook.common.memory.c
import retrofit2.Response
import java.io.IOException

/**
 * Response handler for EventsViewModel's requests: a successful body goes to onSuccess; a lost
 * session and errors go to the view model's LiveData.
 */
class EventsCallback(
    private val viewModel: BaseViewModel,
    private val onSuccess: (Any) -> Unit
) : ResponseCallback {
    override fun onResponse(response: Response<*>) {
        viewModel.isLoading.value = false
        viewModel.isListLoading.value = false
        try {
            val responseNetwork = c.H(response.raw().code)
            val responseModel = response.body()
            if (responseNetwork.isSuccess && responseModel != null) {
                onSuccess(responseModel)
            } else if (responseNetwork.isSessionExpired) {
                viewModel.sessionExpired.value = true
            } else {
                viewModel.errorMessage.value = RetrofitErrorMessage(message = c.Z(response.errorBody()!!))
            }
        } catch (e: Exception) {
            onError(e)
        }
    }

    override fun onError(throwable: Throwable) {
        throwable.printStackTrace()
        viewModel.isLoading.value = false
        viewModel.isListLoading.value = false
        viewModel.errorMessage.value = RetrofitErrorMessage(
            if (throwable is IOException) R.string.no_internet else R.string.retrofit_failure
        )
    }
}
