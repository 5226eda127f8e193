package com.app.pukka.viewmodels

import com.app.pukka.repository.models.SessionData
import com.app.pukka.repository.networkrequests.ResponseCallback
import retrofit2.Response

/**
 * Puts the room token that the server answered in the live stream's view model.
 */
class RoomTokenCallback(private val viewModel: LiveStreamViewModel) : ResponseCallback {

    override fun onResponse(response: Response<*>) {
        viewModel.loading.value = false
        if (response.isSuccessful) {
            viewModel.roomToken.value = response.body() as SessionData?
        } else {
            viewModel.errorMessage.value = response.errorBody()?.let { com.facebook.common.memory.c.Z(it) } ?: response.message()
        }
    }

    override fun onError(throwable: Throwable) {
        viewModel.loading.value = false
        viewModel.errorMessage.value = throwable.message ?: ""
    }
}
