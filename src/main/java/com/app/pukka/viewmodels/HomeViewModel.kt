package com.app.pukka.viewmodels

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import com.app.pukka.repository.networkrequests.NetworkAction
import io.reactivex.disposables.CompositeDisposable
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The home shell's view model: the outcome of its requests, as NetworkAction.
 */
class HomeViewModel(application: Application) : AndroidViewModel(application) {

    val apiResponse = MutableLiveData<NetworkAction>()
    val compositeDisposable = CompositeDisposable()

    override fun onCleared() {
        compositeDisposable.clear()
        super.onCleared()
    }

    /**
     * Posts an enqueued call's outcome to [viewModel]'s apiResponse: the body on success, else the
     * error text.
     */
    class RequestCallback(private val viewModel: HomeViewModel) : Callback<Any?> {
        override fun onResponse(call: Call<Any?>, response: Response<Any?>) {
            viewModel.apiResponse.postValue(
                if (response.isSuccessful) NetworkAction.Success(response.body())
                else NetworkAction.Failure(response.message())
            )
        }

        override fun onFailure(call: Call<Any?>, t: Throwable) {
            viewModel.apiResponse.postValue(NetworkAction.Failure(t.message ?: ""))
        }
    }
}
