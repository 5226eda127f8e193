package com.app.pukka.repository.networkrequests

import retrofit2.Response

/**
 * Told of a request's HTTP response, or of the error that kept it from having one.
 */
interface ResponseCallback {
    fun onResponse(response: Response<*>)
    fun onError(throwable: Throwable)
}
