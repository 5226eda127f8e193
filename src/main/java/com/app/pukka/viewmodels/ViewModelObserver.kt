/*
 * Turns a home request's outcome into apiResponse. A 2xx answer becomes Success with its body,
 * which may be null. Any other answer becomes Failure with the error body's text, or the HTTP
 * message when there is no error body.
 */
package com.app.pukka.viewmodels

import com.app.pukka.repository.networkrequests.NetworkAction
import com.app.pukka.repository.networkrequests.ResponseCallback
import retrofit2.Response

/**
 * Puts the outcome of a home request in the view model's apiResponse.
 */
class ViewModelObserver(private val viewModel: HomeViewModel) : ResponseCallback {

    override fun onResponse(response: Response<*>) {
        viewModel.apiResponse.value = if (response.isSuccessful) {
            NetworkAction.Success(response.body())
        } else {
            NetworkAction.Failure(response.errorBody()?.string() ?: response.message())
        }
    }

    override fun onError(throwable: Throwable) {
        // An error without a message gives a Failure with empty text.
        viewModel.apiResponse.value = NetworkAction.Failure(throwable.message ?: "")
    }
}
