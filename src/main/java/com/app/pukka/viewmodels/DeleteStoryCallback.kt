package com.app.pukka.viewmodels

import androidx.lifecycle.MutableLiveData
import com.app.pukka.repository.models.RetrofitErrorMessage
import com.app.pukka.repository.networkrequests.ResponseCallback
import retrofit2.Response

/**
 * Response handler for a story request: a successful response sets [success] (by default the
 * view model's deleteStoryResponse) to true; an expired session or an error is reported on the
 * view model.
 */
class DeleteStoryCallback(
    private val viewModel: DeleteStoryViewModel,
    private val success: MutableLiveData<Boolean> = viewModel.deleteStoryResponse
) : ResponseCallback {

    override fun onResponse(response: Response<*>) {
        viewModel.isLoading.value = false
        when {
            response.isSuccessful -> success.value = true
            response.code() == 401 -> viewModel.sessionExpired.value = true
            else -> viewModel.errorMessage.value =
                RetrofitErrorMessage(message = response.errorBody()?.string() ?: response.message())
        }
    }

    override fun onError(throwable: Throwable) {
        viewModel.isLoading.value = false
        viewModel.errorMessage.value = networkErrorText(throwable)
    }
}
