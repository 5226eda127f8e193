package com.app.pukka.viewmodels

import android.app.Application
import androidx.lifecycle.MutableLiveData
import io.reactivex.Single
import retrofit2.Response

/**
 * Base of the view models behind the home lists. refresh() reloads from the first page,
 * onLikesLoaded() is told when a page has been shown, and startTimer() starts a screen's periodic
 * reload; each list overrides the ones it uses.
 */
open class FeedViewModel(app: Application) : BaseViewModel(app) {

    open fun refresh() {}

    open fun onLikesLoaded() {
        isListLoading.value = false
    }

    open fun startTimer() {}

    /** Sends request (see sendRequest): loading is set false on every outcome; errorMessage is posted. */
    protected fun <T> send(request: Single<Response<T>>, loading: MutableLiveData<Boolean>, onSuccess: (T) -> Unit) =
        sendRequest(request, loading, postError = true, onSuccess = onSuccess)
}
