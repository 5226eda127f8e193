package com.app.pukka.viewmodels

import androidx.lifecycle.MutableLiveData
import com.app.pukka.R
import com.app.pukka.repository.interactors.ResponseObserver
import com.app.pukka.repository.models.RetrofitErrorMessage
import com.app.pukka.repository.networkrequests.ResponseCallback
import com.facebook.common.memory.c
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import retrofit2.Response
import java.io.IOException

/**
 * The answer to a view model's request. Every outcome first sets each of loading false. A
 * successful answer's body goes to onSuccess; a 401 to onSessionExpired, when there is one; another
 * failed answer to onFailure; an error, or an exception while handling the answer, to onError.
 */
internal class RequestCallback<T>(
    private val loading: List<MutableLiveData<Boolean>>,
    private val onSessionExpired: (() -> Unit)?,
    private val onFailure: (Response<*>) -> Unit,
    private val onFailed: (Throwable) -> Unit,
    private val onSuccess: (T) -> Unit
) : ResponseCallback {

    override fun onResponse(response: Response<*>) {
        try {
            loading.forEach { it.value = false }
            val result = c.H(response.code())
            val body = response.body()
            if (result.isSuccess && body != null) {
                @Suppress("UNCHECKED_CAST")
                onSuccess(body as T)
            } else if (result.isSessionExpired && onSessionExpired != null) {
                onSessionExpired.invoke()
            } else {
                onFailure(response)
            }
        } catch (e: Exception) {
            onError(e)
        }
    }

    override fun onError(throwable: Throwable) {
        loading.forEach { it.value = false }
        onFailed(throwable)
    }
}

/** Sends request on the io scheduler; callback gets its answer on the main thread. */
internal fun CompositeDisposable.addRequest(request: Single<out Response<*>>, callback: ResponseCallback) {
    val observer = ResponseObserver(callback)
    request.subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(observer)
    add(observer)
}

/** The server's text for a failed answer, when its error body has one. */
internal fun serverText(response: Response<*>): String? =
    response.errorBody()?.let { c.Z(it) }?.takeIf { it.isNotBlank() }

/** An error as no_internet when the network failed, else as retrofit_failure. */
internal fun networkErrorText(throwable: Throwable) =
    RetrofitErrorMessage(if (throwable is IOException) R.string.no_internet else R.string.retrofit_failure)

/**
 * A BaseViewModel's RequestCallback: a 401 sets sessionExpired, another failed answer sets
 * errorMessage to the server's text (or retrofit_failure), and an error sets it to errorText; with
 * postError, errorMessage is posted rather than set.
 */
internal fun <T> BaseViewModel.callback(
    vararg loading: MutableLiveData<Boolean>,
    postError: Boolean = false,
    errorText: (Throwable) -> RetrofitErrorMessage = ::networkErrorText,
    onSuccess: (T) -> Unit
): RequestCallback<T> {
    val setError: (RetrofitErrorMessage) -> Unit = if (postError) errorMessage::postValue else errorMessage::setValue
    return RequestCallback(
        loading.toList(),
        { sessionExpired.value = true },
        { setError(serverText(it)?.let { text -> RetrofitErrorMessage(message = text) } ?: RetrofitErrorMessage(R.string.retrofit_failure)) },
        { throwable ->
            throwable.printStackTrace()
            setError(errorText(throwable))
        },
        onSuccess
    )
}

/** Sends request for a BaseViewModel, with callback's handling of its answer. */
internal fun <T> BaseViewModel.sendRequest(
    request: Single<out Response<T>>,
    vararg loading: MutableLiveData<Boolean>,
    postError: Boolean = false,
    errorText: (Throwable) -> RetrofitErrorMessage = ::networkErrorText,
    onSuccess: (T) -> Unit
) = compositeDisposable.addRequest(request, callback(*loading, postError = postError, errorText = errorText, onSuccess = onSuccess))

/**
 * Sends request with isLoading on while it runs (when showLoader); an error sets errorMessage to
 * its own message.
 */
internal fun <T> BaseViewModel.runRequest(
    request: Single<Response<T>>,
    showLoader: Boolean,
    onSuccess: (T) -> Unit
) {
    val loading = if (showLoader) arrayOf(isLoading) else emptyArray()
    loading.forEach { it.value = true }
    sendRequest(request, *loading, errorText = { RetrofitErrorMessage(message = it.message ?: "") }, onSuccess = onSuccess)
}
