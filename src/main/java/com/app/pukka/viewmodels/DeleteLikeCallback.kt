package com.app.pukka.viewmodels

import com.app.pukka.R
import com.app.pukka.repository.models.RetrofitErrorMessage
import com.app.pukka.repository.networkrequests.ResponseCallback
import com.facebook.common.memory.c
import retrofit2.Response
import java.io.IOException

/**
 * The answer to a like's deletion. The row is already gone from the list; only a failure is
 * reported.
 */
class DeleteLikeCallback(private val viewModel: LikesViewModel) : ResponseCallback {

    override fun onResponse(response: Response<*>) {
        try {
            viewModel.isLoading.value = false
            val result = c.H(response.raw().code)
            if (!result.isSuccess) {
                if (result.isSessionExpired) {
                    viewModel.sessionExpired.value = true
                } else {
                    viewModel.errorMessage.postValue(RetrofitErrorMessage(message = c.Z(response.errorBody()!!)))
                }
            }
        } catch (e: Exception) {
            onError(e)
        }
    }

    override fun onError(throwable: Throwable) {
        throwable.printStackTrace()
        viewModel.isLoading.value = false
        viewModel.errorMessage.postValue(
            RetrofitErrorMessage(if (throwable is IOException) R.string.no_internet else R.string.retrofit_failure)
        )
    }
}
