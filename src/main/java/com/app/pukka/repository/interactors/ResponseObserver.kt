/*
 * Bridges a Single of a Retrofit Response to a ResponseCallback; subscribers keep it as a
 * Disposable so they can cancel the request.
 */
package com.app.pukka.repository.interactors

import com.app.pukka.repository.networkrequests.ResponseCallback
import io.reactivex.observers.DisposableSingleObserver
import retrofit2.Response

/**
 * Hands a request's response, or its error, to the callback.
 */
open class ResponseObserver(private val callback: ResponseCallback) :
    DisposableSingleObserver<Response<*>>() {

    /**
     * HTTP error statuses also arrive here, because the Single emits the whole Response.
     */
    override fun onSuccess(response: Response<*>) {
        callback.onResponse(response)
    }

    override fun onError(throwable: Throwable) {
        callback.onError(throwable)
    }
}
