package com.app.pukka.viewmodels

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.app.pukka.R
import com.app.pukka.repository.interactors.ResponseObserver
import com.app.pukka.repository.models.RetrofitErrorMessage
import com.app.pukka.repository.networkrequests.ResponseCallback
import com.facebook.common.memory.c
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import retrofit2.Response
import java.io.IOException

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

    /**
     * Sends request on the io scheduler and hands a successful body to onSuccess on the main
     * thread. loading is set false on every outcome; a 401 sets sessionExpired, any other failure
     * posts the server's text, or no_internet / retrofit_failure.
     */
    protected fun <T> send(request: Single<Response<T>>, loading: MutableLiveData<Boolean>, onSuccess: (T) -> Unit) {
        val callback = object : ResponseCallback {
            override fun onResponse(response: Response<*>) {
                try {
                    loading.value = false
                    val result = c.H(response.raw().code)
                    val body = response.body()
                    if (result.isSuccess && body != null) {
                        @Suppress("UNCHECKED_CAST")
                        onSuccess(body as T)
                    } else if (result.isSessionExpired) {
                        sessionExpired.value = true
                    } else {
                        errorMessage.postValue(RetrofitErrorMessage(message = c.Z(response.errorBody()!!)))
                    }
                } catch (e: Exception) {
                    onError(e)
                }
            }

            override fun onError(throwable: Throwable) {
                throwable.printStackTrace()
                loading.value = false
                errorMessage.postValue(
                    RetrofitErrorMessage(if (throwable is IOException) R.string.no_internet else R.string.retrofit_failure)
                )
            }
        }
        val observer = ResponseObserver(callback)
        request.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(observer)
        compositeDisposable.add(observer)
    }
}
