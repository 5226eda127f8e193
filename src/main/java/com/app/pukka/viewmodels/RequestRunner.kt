package com.app.pukka.viewmodels

import com.app.pukka.repository.interactors.ResponseObserver
import com.app.pukka.repository.models.RetrofitErrorMessage
import com.app.pukka.repository.networkrequests.ResponseCallback
import com.facebook.common.memory.c
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import retrofit2.Response

/**
 * Runs a request for a BaseViewModel: isLoading while it runs (when showLoader), the body to
 * onSuccess, a 401 to sessionExpired, and another failed answer or an error to errorMessage.
 */
internal fun <T> BaseViewModel.runRequest(
    request: Single<Response<T>>,
    showLoader: Boolean,
    onSuccess: (T) -> Unit
) {
    if (showLoader) isLoading.value = true
    val observer = ResponseObserver(object : ResponseCallback {
        override fun onResponse(response: Response<*>) {
            if (showLoader) isLoading.value = false
            val body = response.body()
            val result = c.H(response.code())
            if (result.isSuccess && body != null) {
                @Suppress("UNCHECKED_CAST")
                onSuccess(body as T)
            } else if (result.isSessionExpired) {
                sessionExpired.value = true
            } else {
                errorMessage.value = RetrofitErrorMessage(
                    message = response.errorBody()?.let { c.Z(it) } ?: response.message()
                )
            }
        }

        override fun onError(throwable: Throwable) {
            if (showLoader) isLoading.value = false
            errorMessage.value = RetrofitErrorMessage(message = throwable.message ?: "")
        }
    })
    request.subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(observer)
    compositeDisposable.add(observer)
}
