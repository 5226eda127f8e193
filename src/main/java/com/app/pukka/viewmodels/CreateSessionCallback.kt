/*
 * Handles the outcome of a create-session request for a CreateSessionViewModel. onResponse clears
 * isLoading, then does one of three things: it publishes the response data to sessionData on
 * success, sets sessionExpired when the result reports that, or posts an error message built from
 * the error body. onError, and any exception thrown while handling a response, post no_internet
 * for an IOException and retrofit_failure for anything else.
 */
package com.app.pukka.viewmodels

import com.app.pukka.R
import com.app.pukka.repository.models.CreateSessionResponseModel
import com.app.pukka.repository.models.RetrofitErrorMessage
import com.app.pukka.repository.networkrequests.ResponseCallback
import com.facebook.common.memory.c
import retrofit2.Response
import java.io.IOException

class CreateSessionCallback(
    private val viewModel: CreateSessionViewModel
) : ResponseCallback {
    override fun onResponse(response: Response<*>) {
        try {
            viewModel.isLoading.value = false
            // The branches below depend only on the isSuccess and isSessionExpired flags of the
            // result c.H gives for the raw status code.
            val result = c.H(response.raw().code)
            val responseModel = response.body()
            if (result.isSuccess && responseModel != null) {
                // A body of another type makes this cast throw, and the catch block then reports
                // it as retrofit_failure.
                val sessionResponse = responseModel as CreateSessionResponseModel
                viewModel.sessionData.value = sessionResponse.data
            } else {
                if (result.isSessionExpired) {
                    viewModel.sessionExpired.value = true
                } else {
                    // If errorBody() is null, the !! throws and the catch block posts
                    // retrofit_failure instead.
                    viewModel.errorMessage.postValue(RetrofitErrorMessage(message = c.Z(response.errorBody()!!)))
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            viewModel.isLoading.value = false
            viewModel.errorMessage.postValue(
                RetrofitErrorMessage(
                    if (e is IOException)
                        R.string.no_internet
                    else R.string.retrofit_failure
                )
            )
        }
    }

    override fun onError(e: Throwable) {
        e.printStackTrace()
        viewModel.isLoading.value = false
        viewModel.errorMessage.postValue(
            RetrofitErrorMessage(
                if (e is IOException)
                    R.string.no_internet
                else R.string.retrofit_failure
            )
        )
    }
}
